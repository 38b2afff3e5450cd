/*
 * Runs the main playing screen: ten chord buttons and ten rhythm buttons take their contents from
 * the slot selections in TGSystem and drive the shared Player singleton. The static
 * ContextUtil.isFullScreen flag picks both the layout and the button roles. In the portrait layout
 * a chord button sets the chord and strums, while a rhythm button only selects and highlights. In
 * the landscape full-screen layout these roles swap. The portrait layout also opens the
 * full-screen, chord, rhythm and setting screens, and onRestart re-reads the slots when the user
 * comes back from them.
 */
package com.my.thumbguitar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.my.thumbguitar.play.Chord;
import com.my.thumbguitar.play.Player;
import com.my.thumbguitar.play.Rhythm;
import com.my.thumbguitar.system.ContextUtil;
import com.my.thumbguitar.system.ExtendedButton;
import com.my.thumbguitar.system.TGSystem;

public class PlayActivity extends Activity implements View.OnClickListener 
{
	/**
	 * Same instance the other screens use, so rhythm previews and capo changes made there reach
	 * this player.
	 */
	private Player player = Player.getInstance();
	
	private ExtendedButton[] chordBtn = null;
	private ExtendedButton[] rhythmBtn = null;
	private Button fullScreen = null;
	private Button changeChord = null;
	private Button settingBtn = null;
	private Button changeRhythm = null;
	
	/**
	 * Slot indexes of the last pressed buttons, both starting at 0 to match the first button
	 * highlighted at the end of onCreate.
	 */
	private int lastSelectedChordBtnIndex = 0;
	private int lastSelectedRhythmBtnIndex = 0;

	@Override
	protected void onRestart() 
	{
		// onRestart only follows onStop, so the button arrays built in onCreate already exist,
		// though the slot contents may have been edited meanwhile.
		super.onRestart();
		
		for( int i=0; i<chordBtn.length; i++ )
		{
			chordBtn[i].setID( TGSystem.getSelectedChord(i) );
			chordBtn[i].getButton().setText( Chord.getChord( TGSystem.getSelectedChord(i)).getName() );
		}
		// Re-sends the last pressed slot's chord because that slot's content may have changed even
		// though its index did not.
		player.changeChord( TGSystem.getSelectedChord(lastSelectedChordBtnIndex) );
		
		for( int i=0; i<rhythmBtn.length; i++ )
		{
			rhythmBtn[i].setID( TGSystem.getSelectedRhythm(i) );
			rhythmBtn[i].getButton().setText( Rhythm.getRhythm(TGSystem.getSelectedRhythm(i)).getName() );
		}
		player.changeRhythm( TGSystem.getSelectedRhythm(lastSelectedRhythmBtnIndex) );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		boolean isPortrait = true;
		// Being static, the flag is already set when the instance started by the full-screen
		// button reaches this check.
		if( ContextUtil.isFullScreen )
		{
			if( getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
				 setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
			
			isPortrait = false;
			setContentView(R.layout.activity_main_3);
		}
		else
		{
			setContentView(R.layout.activity_main);

			fullScreen = (Button)findViewById( R.id.button23 );
			fullScreen.setOnClickListener( new Button.OnClickListener() 
			{
				@Override
				public void onClick( View view )
				{
					// The flag is set before a second PlayActivity is started on top of this one,
					// so that instance builds the landscape layout.
					ContextUtil.isFullScreen = true;
					
					Intent i = new Intent( PlayActivity.this, PlayActivity.class );
					startActivity( i );
				}
					
			});
			// The four navigation buttons stay disabled until the chord and rhythm buttons are set
			// up, and they are enabled near the end of onCreate.
			fullScreen.setEnabled( false );
			
			changeChord = (Button)findViewById( R.id.button22 );
			changeChord.setOnClickListener( new Button.OnClickListener() 
			{
				@Override
				public void onClick( View view )
				{
					Intent i = new Intent( PlayActivity.this, ChangeChordActivity.class );
					startActivity( i );
				}
					
			});
			changeChord.setEnabled( false );
			
			changeRhythm = (Button)findViewById( R.id.button21 );
			changeRhythm.setOnClickListener( new Button.OnClickListener() 
			{
				@Override
				public void onClick( View view )
				{
					Intent i = new Intent( PlayActivity.this, ChangeRhythmActivity.class );
					startActivity( i );
				}
					
			});
			changeRhythm.setEnabled( false );
			
			settingBtn = (Button)findViewById( R.id.button24 );
			settingBtn.setOnClickListener( new Button.OnClickListener() 
			{
				@Override
				public void onClick( View view )
				{
					Intent i = new Intent( PlayActivity.this, SettingActivity.class );
					startActivity( i );
				}
					
			});
			settingBtn.setEnabled( false );
		}
		
		// chord button
		chordBtn = new ExtendedButton[] {   new ExtendedButton( (Button) findViewById( R.id.button11 ) ),
											new ExtendedButton( (Button) findViewById( R.id.button12 ) ),
											new ExtendedButton( (Button) findViewById( R.id.button13 ) ),
											new ExtendedButton( (Button) findViewById( R.id.button14 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button15 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button16 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button17 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button18 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button19 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button20 ) )   };
		
		// rhythm button
		rhythmBtn = new ExtendedButton[] { 	new ExtendedButton( (Button) findViewById( R.id.button1 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button2 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button3 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button4 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button5 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button6 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button7 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button8 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button9 ) ), 
											new ExtendedButton( (Button) findViewById( R.id.button10 ) )  };
		
		// width and height for button
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( dm );
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		// Background alpha out of 255, which leaves the buttons about half transparent.
		int buttonAlpha = 120;
		
		int chordButtonWidth = width / 5;
		int chordButtonHeight = height / 8;
		int rhythmButtonWidth = width / 5;
		int rhythmButtonHeight = height / 8;
		
		// Full screen forces landscape, so the divisors swap: on a 1280x720 landscape display each
		// button is 160x144 pixels, against 144x160 on a 720x1280 portrait one.
		if( ! isPortrait )
		{
			chordButtonWidth = width / 8;
			chordButtonHeight = height / 5;
			rhythmButtonWidth = width / 8;
			rhythmButtonHeight = height / 5;
		}

		//set up chord buttons
		for( int i=0; i<chordBtn.length; i++ )
		{
			chordBtn[i].getButton().setWidth( chordButtonWidth );
			chordBtn[i].getButton().setHeight( chordButtonHeight );
			chordBtn[i].getButton().getBackground().setAlpha( buttonAlpha );
			
			// The button keeps its slot's chord ID, and onClick later passes that ID to the
			// player.
			chordBtn[i].setID( TGSystem.getSelectedChord(i) );
			chordBtn[i].getButton().setText( Chord.getChord(TGSystem.getSelectedChord(i)).getName() );
			
			chordBtn[i].getButton().setOnClickListener( this );
		}
		
		// The selected chord and rhythm are sent to the player here, as in onRestart.
		player.changeChord( TGSystem.getSelectedChord(lastSelectedChordBtnIndex) );
		player.changeRhythm( TGSystem.getSelectedRhythm(lastSelectedRhythmBtnIndex) );
		
		// set up rhythm buttons
		for( int i=0; i<rhythmBtn.length; i++ )
		{
			rhythmBtn[i].getButton().setWidth( rhythmButtonWidth );
			rhythmBtn[i].getButton().setHeight( rhythmButtonHeight );
			rhythmBtn[i].getButton().getBackground().setAlpha( buttonAlpha );
			
			rhythmBtn[i].setID( TGSystem.getSelectedRhythm(i) );
			rhythmBtn[i].getButton().setText( Rhythm.getRhythm( TGSystem.getSelectedRhythm(i)).getName() );
			
			rhythmBtn[i].getButton().setOnClickListener( this );
		}
		
		// highlight first button
		if( fullScreen != null )
		{
			// fullScreen is non-null only in portrait, where rhythm buttons are the selecting set,
			// so rhythmBtn[0] is highlighted there and chordBtn[0] in full screen.
			fullScreen.setEnabled( true );
			changeChord.setEnabled( true );
			changeRhythm.setEnabled( true );
			settingBtn.setEnabled( true );
			
			rhythmBtn[0].getButton().setTextColor( Color.WHITE );
		}
		else
			chordBtn[0].getButton().setTextColor( Color.WHITE );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) 
	{
		getMenuInflater().inflate( R.menu.main, menu );
		return true;
	}

	@Override
	public void onClick( View view ) 
	{
		int i = 0;
		// chord button pressed
		for( i=0; i<chordBtn.length; i++ )
			if( chordBtn[i].getButton() == view )
			{
				player.changeChord( chordBtn[i].getID() );
				
				int lastIdx = lastSelectedChordBtnIndex;
				lastSelectedChordBtnIndex = i;
				
				// In portrait a chord press strums at once, while in full screen it only moves the
				// highlight and waits for a rhythm press to play.
				if( ! ContextUtil.isFullScreen )
					player.playGuitar();
				else
				{
					// Black is set on the old button before white on the new one, so pressing the
					// same button twice leaves it white.
					chordBtn[lastIdx].getButton().setTextColor( Color.BLACK );
					chordBtn[i].getButton().setTextColor( Color.WHITE );
				}
				
				return;
			}
		
		for( i=0; i<rhythmBtn.length; i++ )
			if( rhythmBtn[i].getButton() == view )
			{
				player.changeRhythm( rhythmBtn[i].getID() );

				int lastIdx = lastSelectedRhythmBtnIndex;
				lastSelectedRhythmBtnIndex = i;
				
				// Here the roles are the reverse of the chord buttons: in full screen a rhythm
				// press plays, and in portrait it only changes the rhythm and the highlight.
				if( ContextUtil.isFullScreen )
				{
					player.playGuitar();
					return;
				}
				
				rhythmBtn[lastIdx].getButton().setTextColor( Color.BLACK );
				rhythmBtn[i].getButton().setTextColor( Color.WHITE );
				
				return;
			}
	}
	
	/**
	 * In the exit dialog, the positive button ends the whole process with System.exit(0), and the
	 * negative button just lets the dialog close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick( DialogInterface dialog, int which ) 
		{
			switch( which )
			{
			case DialogInterface.BUTTON_POSITIVE:// "确认"按钮退出程序
				System.exit( 0 );
				break;
			case DialogInterface.BUTTON_NEGATIVE:// "取消"第二個按钮取消对话框
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// In full-screen, Back only clears the flag and the key goes on to super.onKeyDown; in
			// portrait the dialog takes it.
			if( ! ContextUtil.isFullScreen )
			{
				AlertDialog isExit = new AlertDialog.Builder( this ).create();
				// 设置对话框标题
				isExit.setTitle( "系统提示" );
				// 设置对话框消息
				isExit.setMessage( "确定要退出吗？" );
				// 添加选择按钮并注册监听
				isExit.setButton( "确定", listener );
				isExit.setButton2( "取消", listener );
				// 显示对话框
				isExit.show();
				// Returning true consumes Back, so the activity is not finished while the dialog
				// is shown.
				return true;
			}
			else
				ContextUtil.isFullScreen = false;
		}
	
		// In full screen, super finishes this instance and shows the portrait one below it, whose
		// onClick then sees the cleared flag and uses portrait roles.
		return super.onKeyDown( keyCode, event );
	}
}
