/*
 * Runs the play classes without any screen. setUp loads the chord and rhythm tables and the
 * sounds, then each test drives Guitar, Chord, Rhythm or Player directly and checks the played
 * samples. The tests cover fret and capo arithmetic, lookup by name, rhythm indexes out of range
 * and the time between hits.
 */
package com.my.thumbguitar.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.my.thumbguitar.AppDriver;
import com.my.thumbguitar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The rules the jobs rest on: fingering with the capo, load by name, unknown rhythms and timing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

	private ShadowSoundPool sounds;

	@Before
	public void setUp() {
		Chord.init();
		Rhythm.init();
		// MusicWire.init has to come before sounds(), which reads the static pool that init
		// creates.
		MusicWire.init();
		sounds = AppDriver.sounds();
		sounds.clearPlayed();
	}

	@After
	public void tearDown() {
		AppDriver.silence();
		// Speed is static, so it goes back to the default 90 after the timing test.
		Rhythm.setSpeed(90);
	}

	@Test
	public void chordFretsLandOnTheirWiresWithTheCapo() throws Exception {
		Guitar guitar = new Guitar();
		guitar.setCapo(2);
		// G (320003) two frets up, wire 0 (string 1) first
		Chord.getChord(Chord.load("G")).perform(guitar);
		// Open tone plus fret plus capo 2, wire 0 first: 24+3+2=29, 19+0+2=21, 15+0+2=17,
		// 10+0+2=12, 5+2+2=9, 0+3+2=5.
		int[] tones = { 29, 21, 17, 12, 9, 5 };
		for (int i = 0; i < tones.length; i++) {
			// Finds the resource id of sample t<n> by reflection on R.raw.
			int tone = R.raw.class.getField("t" + tones[i]).getInt(null);
			guitar.play(i);
			assertEquals(1, sounds.getResourcePlaybacks(tone).size());
			assertEquals(1.0f, sounds.getResourcePlaybacks(tone).get(0).leftVolume, 0.001f);
		}
	}

	@Test
	public void loadFindsByNameOrGivesMinusOne() {
		assertEquals(1, Chord.load("Am"));
		// Unknown names give -1 rather than an index.
		assertEquals(-1, Chord.load("H"));
		assertEquals(1, Rhythm.load("民谣"));
		assertEquals(-1, Rhythm.load("华尔兹 2"));
	}

	@Test
	public void rhythmOutOfRangeIsNullAndPlaysNothing() throws Exception {
		assertNull(Rhythm.getRhythm(-2));
		assertNull(Rhythm.getRhythm(Rhythm.getMaxRhythm()));
		Player player = Player.getInstance();
		player.changeChord(0);
		player.changeRhythm(Rhythm.getMaxRhythm());
		player.playGuitar();
		Thread.sleep(100);
		// After 100 ms not even t0, string 6 open in chord 0, has sounded.
		assertFalse(sounds.wasResourcePlayed(R.raw.t0));
	}

	@Test
	public void speedSetsTheTimeBetweenHits() throws Exception {
		// at 180 beats a minute a hit of 16 lasts 333 ms; at the default 90 it lasts 667 ms
		Rhythm.setSpeed(180);
		Player player = Player.getInstance();
		player.changeChord(0);
		player.changeRhythm(0);
		long start = System.currentTimeMillis();
		player.playGuitar();
		AppDriver.waitUntil(() -> sounds.getResourcePlaybacks(R.raw.t0).size() == 2);
		long elapsed = System.currentTimeMillis() - start;
		// The window starts just under 333 ms and ends below 667 ms, so only the faster speed
		// passes.
		assertTrue("second hit after " + elapsed + " ms", elapsed >= 320 && elapsed < 600);
	}
}
