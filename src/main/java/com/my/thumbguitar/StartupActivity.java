/*
 * Shows the startup layout while a background thread loads chord, rhythm and wire data, then opens
 * PlayActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
 */
package com.my.thumbguitar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.thumbguitar.play.Chord;
import com.my.thumbguitar.play.MusicWire;
import com.my.thumbguitar.play.Rhythm;

public class StartupActivity extends Activity implements Runnable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		Thread t = new Thread(this);
		t.start();
	}

	@Override
	public void run() {
		Chord.init();
		Rhythm.init();
		MusicWire.init();
		// PlayActivity is started only after all three init calls return, so it finds the chord
		// and rhythm lists already filled.
		Intent intent = new Intent();
		intent.setClass(this, PlayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
