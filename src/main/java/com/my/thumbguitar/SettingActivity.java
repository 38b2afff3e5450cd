/*
 * Provides a settings screen with two seek bars. One sets the capo on the shared Player and then
 * re-applies the current chord. The other sets the speed held statically in Rhythm. Each bar's
 * label follows its value as the bar moves.
 */
package com.my.thumbguitar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.thumbguitar.play.Player;
import com.my.thumbguitar.play.Rhythm;
import com.my.thumbguitar.system.AdFactory;

public class SettingActivity extends Activity 
{
	private TextView capoText;
	private TextView speedText;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.setting );
		
		capoText = (TextView)findViewById( R.id.textView2 );
		capoText.setText( "夹品: " + Player.getInstance().getGuitarCapo() );
		
		SeekBar capoSkb = (SeekBar)findViewById( R.id.seekBar1 );
		// The progress is set before the listener is registered, so filling in the current value
		// does not call setCapoOnGuitar or reactChord.
		capoSkb.setProgress( Player.getInstance().getGuitarCapo() );
		capoSkb.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) 
			{
				capoText.setText( "夹品: " + Integer.toString(progress) );
				
				Player.getInstance().setCapoOnGuitar( progress );
				// reactChord runs after the new capo is stored, so it sees the updated value.
				Player.getInstance().reactChord();
			}
		});
		
		speedText = (TextView)findViewById( R.id.textView3 );
		speedText.setText( "速度: " + Rhythm.getSpeed() );
		
		SeekBar speedSkb = (SeekBar)findViewById( R.id.seekBar2 );
		// The bar counts from 60 with progress = speed - 60, so speed 120 shows as progress 60,
		// and progress 0 sets speed 60.
		speedSkb.setProgress( Rhythm.getSpeed() - 60 );
		speedSkb.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) 
			{
				speedText.setText( "速度: " + Integer.toString(progress+60) );
				Rhythm.setSpeed( progress + 60 );
			}
		});
		
		AdFactory.getAdAndShow( this, R.id.bannerContainer, AdFactory.PROVIDER_TENCENT, AdFactory.TYPE_BANNER );
	}
}
