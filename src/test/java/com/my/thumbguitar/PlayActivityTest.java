/*
 * Checks how the play screen splits its buttons. In portrait a rhythm press only selects the
 * rhythm and a chord press plays it. In the landscape full screen a chord press selects and a
 * rhythm press plays. Back leaves the full screen at once but asks first in portrait, and the menu
 * holds four titles.
 */
package com.my.thumbguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;

import com.my.thumbguitar.system.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Playing in portrait and in full screen, the exit dialog and the options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	/**
	 * Text colours, as ARGB, of the selected button (white) and of the others (black).
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	@After
	public void tearDown() {
		AppDriver.silence();
		// isFullScreen is static, so it is cleared here too, for the tests after this one.
		ContextUtil.isFullScreen = false;
	}

	private static Button button(PlayActivity play, int id) {
		return (Button) play.findViewById(id);
	}

	/**
	 * Checks one playback of the tone and its left volume, where 0.7 stands for volume 70 of 100.
	 */
	private static void assertPlayedOnce(ShadowSoundPool sounds, int tone, float volume) {
		assertEquals(1, sounds.getResourcePlaybacks(tone).size());
		assertEquals(volume, sounds.getResourcePlaybacks(tone).get(0).leftVolume, 0.001f);
	}

	@Test
	public void portraitRhythmPressPicksAndChordPressPlays() throws Exception {
		PlayActivity play = AppDriver.startPlayScreen().get();
		ShadowSoundPool sounds = AppDriver.sounds();
		sounds.clearPlayed();

		// rhythm 2 is the arpeggio "分解 1", whose first hit is the chord's root
		button(play, R.id.button3).performClick();
		assertEquals(WHITE, button(play, R.id.button3).getCurrentTextColor());
		assertEquals(BLACK, button(play, R.id.button1).getCurrentTextColor());
		// A short fixed wait is enough to show that nothing plays, where waitUntil would spend its
		// full 3 s.
		Thread.sleep(100);
		assertFalse(sounds.wasResourcePlayed(R.raw.t8));

		// Am (002210): its root, string 5, is open A
		button(play, R.id.button12).performClick();
		AppDriver.waitUntil(() -> sounds.wasResourcePlayed(R.raw.t5));
		// Tone 5 is string 5 open: its open tone 5 plus fret 0.
		assertPlayedOnce(sounds, R.raw.t5, 0.7f);
	}

	@Test
	public void fullScreenChordPressPicksAndRhythmPressPlays() throws Exception {
		PlayActivity portrait = AppDriver.startPlayScreen().get();
		// button23 opens the full screen as another PlayActivity, asked for in landscape.
		PlayActivity full = AppDriver.click(portrait, R.id.button23, PlayActivity.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());
		// The full-screen layout has no button21.
		assertNull(full.findViewById(R.id.button21));
		// The first chord is selected when the full screen opens.
		assertEquals(WHITE, button(full, R.id.button11).getCurrentTextColor());
		ShadowSoundPool sounds = AppDriver.sounds();
		sounds.clearPlayed();

		button(full, R.id.button12).performClick();
		assertEquals(WHITE, button(full, R.id.button12).getCurrentTextColor());
		assertEquals(BLACK, button(full, R.id.button11).getCurrentTextColor());
		Thread.sleep(100);
		assertFalse(sounds.wasResourcePlayed(R.raw.t5));

		// rhythm 0 strums down: strings 6 to 1 of Am (002210) at falling volume
		button(full, R.id.button1).performClick();
		AppDriver.waitUntil(() -> sounds.wasResourcePlayed(R.raw.t24));
		// String 4 at fret 2 is 10+2, t12, and string 2 at fret 1 is 19+1, t20. The volume falls
		// by 0.1 per string from 1.0. Waiting for t24, the last string, lets all six be checked.
		assertPlayedOnce(sounds, R.raw.t0, 1.0f);
		assertPlayedOnce(sounds, R.raw.t5, 0.9f);
		assertPlayedOnce(sounds, R.raw.t12, 0.8f);
		assertPlayedOnce(sounds, R.raw.t17, 0.7f);
		assertPlayedOnce(sounds, R.raw.t20, 0.6f);
		assertPlayedOnce(sounds, R.raw.t24, 0.5f);

		full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		full.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back in full screen clears isFullScreen and finishes without the exit dialog.
		assertFalse(ContextUtil.isFullScreen);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(full.isFinishing());
	}

	@Test
	public void backAsksBeforeExitAndCancelStays() throws Exception {
		PlayActivity play = AppDriver.startPlayScreen().get();
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// a quick press: the release reaches the play screen before the dialog takes the focus
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(play.isFinishing());
		assertEquals("系统提示", shadowOf(dialog).getTitle());
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so work queued by the cancel click runs before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(play.isFinishing());
	}

	@Test
	public void menuHasItsFourItems() throws Exception {
		PlayActivity play = AppDriver.startPlayScreen().get();
		// RoboMenu is a plain menu that the activity fills through onCreateOptionsMenu.
		Menu menu = new RoboMenu(play);
		assertTrue(play.onCreateOptionsMenu(menu));
		assertEquals(4, menu.size());
		assertEquals("全屏", menu.getItem(0).getTitle());
		assertEquals("双手", menu.getItem(1).getTitle());
		assertEquals("换和弦", menu.getItem(2).getTitle());
		assertEquals("换节奏", menu.getItem(3).getTitle());
	}
}
