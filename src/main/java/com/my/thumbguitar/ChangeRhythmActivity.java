/*
 * Works like the chord slot editor, but for the ten rhythm slots held in TGSystem. A tapped button
 * shows "?" until a rhythm is chosen from the list of every rhythm, and the slot then stores that
 * rhythm. When no slot is pending, a list tap instead previews the rhythm by switching the shared
 * Player to it and playing.
 */
package com.my.thumbguitar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.my.thumbguitar.play.Player;
import com.my.thumbguitar.play.Rhythm;
import com.my.thumbguitar.system.AdFactory;
import com.my.thumbguitar.system.TGSystem;

public class ChangeRhythmActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private Button[] rhythmBtns;
	private int[] btnIDs = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10 };
	/**
	 * -1 means no slot is waiting, which turns list taps into previews instead of assignments.
	 */
	private int selectedIndex = -1;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.changerhythm );
		
		// width and height for button
		WindowManager wm = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
        // Same sizing as the chord screen, a fifth of the width by an eighth of the height.
        int width = wm.getDefaultDisplay().getWidth() / 5;
        int height = wm.getDefaultDisplay().getHeight() / 8;
		
		rhythmBtns = new Button[btnIDs.length];
		for( int i=0; i<btnIDs.length; i++ )
		{
			rhythmBtns[i] = (Button)findViewById( btnIDs[i] );
			rhythmBtns[i].setText(Rhythm.getRhythm( TGSystem.getSelectedRhythm(i)).getName());
			
			rhythmBtns[i].setWidth( width );
			rhythmBtns[i].setHeight( height );
			
			rhythmBtns[i].setOnClickListener( this );
		}
		
		ArrayAdapter<CharSequence> dataSource = new ArrayAdapter<CharSequence>( this, android.R.layout.simple_list_item_1 );

		for( int i=0; i<Rhythm.getMaxRhythm(); i++ )
			dataSource.add(Rhythm.getRhythm(i).getName());
		
		ListView rhythmList = (ListView)findViewById( R.id.listView1 );
		rhythmList.setAdapter( dataSource );
		rhythmList.setOnItemClickListener( this );
		
		AdFactory.getAdAndShow( this, R.id.bannerContainer, AdFactory.PROVIDER_TENCENT, AdFactory.TYPE_BANNER );
	}
	
	@Override
	public void onClick( View view )
	{
		for( int i=0; i<rhythmBtns.length; i++ )
			if( rhythmBtns[i] == view)
			{
				// Restores the previous pending slot's label, so only one button shows "?" at a
				// time.
				if( selectedIndex >= 0 )
					rhythmBtns[selectedIndex].setText( Rhythm.getRhythm(TGSystem.getSelectedRhythm(selectedIndex)).getName() );
					
				rhythmBtns[i].setText( "?" );
				selectedIndex = i;
			}
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int pos, long id )
	{
		if( selectedIndex < 0 )
		{
			// pos works as a rhythm index because the list was filled in index order from 0, so
			// list position n holds Rhythm.getRhythm(n). The preview changes the shared Player's
			// rhythm, and PlayActivity.onRestart sets it back to the selected slot's rhythm on
			// return.
			Player player = Player.getInstance();
			player.changeRhythm( pos );
			player.playGuitar();
		}
		else
		{
			String rhythmName = parent.getItemAtPosition( pos ).toString();
			rhythmBtns[selectedIndex].setText( rhythmName );
			
			// The label is taken from the tapped name, while the slot stores the result of
			// Rhythm.load for that name.
			TGSystem.setSelectedRhythm( selectedIndex, Rhythm.load(rhythmName) );
			
			selectedIndex = -1;
		}
	}
}
