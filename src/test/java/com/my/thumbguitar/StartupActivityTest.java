/*
 * Starts StartupActivity with no intent and waits for the intent it starts. It then opens
 * PlayActivity from that intent to read the chord and rhythm button labels.
 */
package com.my.thumbguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app starts as the launcher starts it and reaches the play screen. The README's start
 * command runs this class by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Test
	public void startupLoadsTablesThenOpensPlayScreen() throws Exception {
		StartupActivity startup = AppDriver.start(StartupActivity.class, null);
		Intent intent = AppDriver.waitForNextActivity(startup);
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		// Only FLAG_ACTIVITY_CLEAR_TOP may be set, since any other flag changes the value.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertTrue(startup.isFinishing());

		PlayActivity play = AppDriver.start(PlayActivity.class, intent);
		// Checks chord buttons button11 and button20 and rhythm buttons button1 and button10
		// against the names loaded at startup.
		assertEquals("C", ((Button) play.findViewById(R.id.button11)).getText());
		assertEquals("A", ((Button) play.findViewById(R.id.button20)).getText());
		assertEquals("四拍", ((Button) play.findViewById(R.id.button1)).getText());
		assertEquals("放克", ((Button) play.findViewById(R.id.button10)).getText());
	}
}
