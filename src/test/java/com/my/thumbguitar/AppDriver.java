package com.my.thumbguitar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;

import com.my.thumbguitar.play.MusicWire;
import com.my.thumbguitar.play.Rhythm;

import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: opening screens as the app opens them, and listening to the tones.
 */
public final class AppDriver {

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Runs StartupActivity as the launcher does and opens the play screen that it starts.
	 */
	public static ActivityController<PlayActivity> startPlayScreen() throws InterruptedException {
		Intent intent = waitForNextActivity(start(StartupActivity.class, null));
		return Robolectric.buildActivity(PlayActivity.class, intent).setup();
	}

	/**
	 * Opens the screen that a click on the given view of the activity starts.
	 */
	public static <T extends Activity> T click(Activity from, int viewID, Class<T> cls) {
		from.findViewById(viewID).performClick();
		return start(cls, shadowOf(from).getNextStartedActivity());
	}

	public static Intent waitForNextActivity(Activity from) throws InterruptedException {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Rhythms play on their own threads in real time, so the tests wait for them, 3 s at most. A
	 * look at the played sounds while a rhythm adds one may fail; the next look counts.
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (ConcurrentModificationException e) {
			}
			Thread.sleep(10);
		}
	}

	public static ShadowSoundPool sounds() {
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(MusicWire.class, "soundPool"));
	}

	/**
	 * Ends every pattern that is still playing, so that none sounds into the next test.
	 */
	public static void silence() {
		for (int i = 0; i < Rhythm.getMaxRhythm(); i++) {
			Rhythm.getRhythm(i).stop();
			Rhythm.getRhythm(i).stop();
		}
	}
}
