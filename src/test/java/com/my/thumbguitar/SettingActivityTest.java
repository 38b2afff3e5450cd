/*
 * Sets the capo and the speed on the setting screen reached from the play screen. The capo is then
 * heard from the restarted play screen, and the speed is read back from Rhythm.
 */
package com.my.thumbguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.SeekBar;
import android.widget.TextView;

import com.my.thumbguitar.play.Rhythm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The capo and speed sliders.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@After
	public void tearDown() {
		AppDriver.silence();
	}

	@Test
	public void capoRightAfterStartRefretsTheFirstChord() throws Exception {
		ActivityController<PlayActivity> controller = AppDriver.startPlayScreen();
		SettingActivity setting = AppDriver.click(controller.get(), R.id.button24, SettingActivity.class);
		((SeekBar) setting.findViewById(R.id.seekBar1)).setProgress(2);
		assertEquals("夹品: 2", ((TextView) setting.findViewById(R.id.textView2)).getText());

		// The capo reaches the chord only after the play screen stops and restarts.
		controller.stop().restart();
		ShadowSoundPool sounds = AppDriver.sounds();
		sounds.clearPlayed();
		controller.get().findViewById(R.id.button11).performClick();
		// C (032010) two frets up: open E strings sound F#, string 5 sounds D
		AppDriver.waitUntil(() -> sounds.wasResourcePlayed(R.raw.t26));
		// Each string sounds two tones above its fret: string 6 open is 0+2, t2; string 5 at fret
		// 3 is 5+3+2, t10; string 1 open is 24+2, t26. So the unshifted t24 never sounds.
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.t2).size());
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.t10).size());
		assertFalse(sounds.wasResourcePlayed(R.raw.t24));
	}

	@Test
	public void speedSliderSetsTheBeatsPerMinute() throws Exception {
		SettingActivity setting = AppDriver.click(AppDriver.startPlayScreen().get(), R.id.button24, SettingActivity.class);
		SeekBar speed = (SeekBar) setting.findViewById(R.id.seekBar2);
		// The slider starts at 30, and progress 60 reads as 120 beats a minute, both on the label
		// and in Rhythm.getSpeed.
		assertEquals(30, speed.getProgress());
		speed.setProgress(60);
		assertEquals("速度: 120", ((TextView) setting.findViewById(R.id.textView3)).getText());
		assertEquals(120, Rhythm.getSpeed());
	}
}
