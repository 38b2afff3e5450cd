/*
 * Lets the user reassign which chord each of ten slot buttons holds, using the shared selection
 * kept in TGSystem. Each button shows the name of its slot's chord. Tapping a button marks that
 * slot as pending and shows "?" on it. Tapping a name in the list of every chord then stores that
 * chord in the pending slot and clears the pending state. A list tap with no pending slot only
 * shows a toast.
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
import android.widget.Toast;

import com.my.thumbguitar.play.Chord;
import com.my.thumbguitar.system.AdFactory;
import com.my.thumbguitar.system.TGSystem;

public class ChangeChordActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private Button[] chordBtns;
	/**
	 * Position in this array is the slot index passed to TGSystem, so the order of these IDs
	 * decides which slot each button edits.
	 */
	private int[] btnIDs = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10 };
	/**
	 * Index of the slot waiting for a chord from the list, or -1 when none is pending.
	 */
	private int selectedIndex = -1;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.changechord );
		
		// width and height for button
		WindowManager wm = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
        // A fifth of screen width and an eighth of its height, so on a 720x1280 display each
        // button is 144x160 pixels.
        int width = wm.getDefaultDisplay().getWidth() / 5;
        int height = wm.getDefaultDisplay().getHeight() / 8;

		chordBtns = new Button[btnIDs.length];
		for( int i=0; i<btnIDs.length; i++ )
		{
			chordBtns[i] = (Button)findViewById( btnIDs[i] );
			chordBtns[i].setText( Chord.getChord(TGSystem.getSelectedChord(i)).getName() );
			
			chordBtns[i].setWidth( width );
			chordBtns[i].setHeight( height );
			
			chordBtns[i].setOnClickListener( this );
		}
		
		ArrayAdapter<CharSequence> dataSource = new ArrayAdapter<CharSequence>( this, android.R.layout.simple_list_item_1 );

		for( int i=0; i<Chord.getMaxChord(); i++ )
			dataSource.add( Chord.getChord(i).getName() );
		
		ListView chordList = (ListView)findViewById( R.id.listView1 );
		chordList.setAdapter( dataSource );
		chordList.setOnItemClickListener( this );
		
		AdFactory.getAdAndShow( this, R.id.bannerContainer, AdFactory.PROVIDER_TENCENT, AdFactory.TYPE_BANNER );
	}

	@Override
	public void onClick( View view )
	{
		for( int i=0; i<chordBtns.length; i++ )
			if( chordBtns[i] == view )
			{
				// Choosing another slot before picking a chord restores the earlier slot's real
				// name, so at most one button shows "?".
				if( selectedIndex >= 0 )
					chordBtns[selectedIndex].setText(Chord.getChord(TGSystem.getSelectedChord(selectedIndex)).getName() );
					
				chordBtns[i].setText( "?" );
				selectedIndex = i;
			}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int pos, long id )
	{
		if( selectedIndex < 0 )
			Toast.makeText( this, "请先选择按键", Toast.LENGTH_SHORT ).show();
		else
		{
			String chordName = parent.getItemAtPosition( pos ).toString();
			chordBtns[selectedIndex].setText( chordName );
			
			// The label is set straight from the tapped name, while the slot stores whatever
			// Chord.load returns for that name.
			TGSystem.setSelectedChord( selectedIndex, Chord.load(chordName) );
			
			// Once the pending slot is cleared, list taps show the toast again until a button is
			// pressed.
			selectedIndex = -1;
		}
	}
}
