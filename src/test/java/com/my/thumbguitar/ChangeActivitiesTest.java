/*
 * Drives the chord and rhythm pickers from the play screen. A list tap with no button chosen is
 * refused for chords and only previewed for rhythms. A tap after a button press puts the pick on
 * that button and stores it in TGSystem, and for chords the new chord is heard from the play
 * screen once it restarts.
 */
package com.my.thumbguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import com.my.thumbguitar.system.TGSystem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/**
 * Putting another chord or rhythm on a button, and the rhythm preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeActivitiesTest {

	@After
	public void tearDown() {
		// Rhythm threads keep running past the test, so every pattern is stopped before the next
		// test starts.
		AppDriver.silence();
	}

	private static void tapListItem(ListView list, int pos) {
		// Builds the row's view from the adapter and passes the position as both the position and
		// the row id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	@Test
	public void changeChordPutsThePickedChordOnTheButton() throws Exception {
		ActivityController<PlayActivity> controller = AppDriver.startPlayScreen();
		ChangeChordActivity change = AppDriver.click(controller.get(), R.id.button22, ChangeChordActivity.class);
		Button first = (Button) change.findViewById(R.id.button1);
		ListView list = (ListView) change.findViewById(R.id.listView1);
		assertEquals("C", first.getText());

		tapListItem(list, 6);
		assertEquals("请先选择按键", ShadowToast.getTextOfLatestToast());
		// Without a chosen button the tap only shows the toast, and slot 0 still holds chord 0.
		assertEquals(0, TGSystem.getSelectedChord(0));

		first.performClick();
		// "?" marks the button as waiting for a pick from the list.
		assertEquals("?", first.getText());
		tapListItem(list, 6);
		assertEquals("G7", first.getText());
		assertEquals(6, TGSystem.getSelectedChord(0));

		// Stopping and restarting the play screen makes it read the changed selection, so button11
		// shows G7.
		controller.stop().restart();
		Button chordButton = (Button) controller.get().findViewById(R.id.button11);
		assertEquals("G7", chordButton.getText());
		ShadowSoundPool sounds = AppDriver.sounds();
		// Clearing the played list leaves only the sounds of this press to check.
		sounds.clearPlayed();
		chordButton.performClick();
		// G7 (320001): G on string 6, F on string 1
		AppDriver.waitUntil(() -> sounds.wasResourcePlayed(R.raw.t25));
		// Each tone is the string's open tone plus its fret: string 6 at fret 3 is 0+3, t3, and
		// string 1 at fret 1 is 24+1, t25.
		assertTrue(sounds.wasResourcePlayed(R.raw.t3));
	}

	@Test
	public void changeRhythmPreviewsWithoutAButtonAndAssignsWithOne() throws Exception {
		PlayActivity play = AppDriver.startPlayScreen().get();
		ChangeRhythmActivity change = AppDriver.click(play, R.id.button21, ChangeRhythmActivity.class);
		Button first = (Button) change.findViewById(R.id.button1);
		ListView list = (ListView) change.findViewById(R.id.listView1);
		ShadowSoundPool sounds = AppDriver.sounds();
		sounds.clearPlayed();

		// "分解 1" starts on the root of C, string 5 at fret 3
		tapListItem(list, 2);
		AppDriver.waitUntil(() -> sounds.wasResourcePlayed(R.raw.t8));
		// The preview plays at volume 70 of 100, which MusicWire divides by 100 to give 0.7.
		assertEquals(0.7f, sounds.getResourcePlaybacks(R.raw.t8).get(0).leftVolume, 0.001f);
		// A preview with no button chosen shows no toast and leaves slot 0 on rhythm 0.
		assertNull(ShadowToast.getLatestToast());
		assertEquals(0, TGSystem.getSelectedRhythm(0));

		first.performClick();
		assertEquals("?", first.getText());
		tapListItem(list, 7);
		assertEquals("分解 3", first.getText());
		assertEquals(7, TGSystem.getSelectedRhythm(0));
	}
}
