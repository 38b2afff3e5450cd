/*
 * Feeds Chord.init and Rhythm.init hand-written XML strings in place of the app's compiled tables.
 * setUp swaps ContextUtil's static instance for one whose Resources answer getXml with a pull
 * parser over those strings. The chord test checks that a row with an extra attribute is kept
 * once. The rhythm test resets Rhythm's static state, parses the table, counts the hits each
 * rhythm keeps and plays the third rhythm.
 */
package com.my.thumbguitar.play;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.my.thumbguitar.AppDriver;
import com.my.thumbguitar.R;
import com.my.thumbguitar.system.ContextUtil;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

/**
 * Chord.init and Rhythm.init on tables of their own, read by Android's pull parser with the
 * closing tags written out, as the compiled XML gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class TableParserTest {

	/**
	 * Two chords, where C carries a finger attribute that Am lacks.
	 */
	private static final String CHORDS = "<Chords>"
			+ "<Chord name=\"C\" root=\"5\" frets=\"10230\" finger=\"3\"></Chord>"
			+ "<Chord name=\"Am\" root=\"5\" frets=\"12210\"></Chord></Chords>";

	// the third rhythm silences each of its first hits at the end of the hit (stop 1)
	private static final String TABLE = "<Rhythms>"
			+ "<Rhythm name=\"a\" type=\"arpoggio\">"
			+ "<Hit wires=\"r3\" time=\"8\"></Hit><Hit wires=\"x\" time=\"8\"></Hit><Hit wires=\"1\"></Hit></Rhythm>"
			+ "<Rhythm name=\"s\" type=\"rock\">"
			+ "<Hit wires=\"whole\" direction=\"down\" time=\"16\" stop=\"2\"></Hit><Hit wires=\"upper\" direction=\"up\"></Hit>"
			+ "<Hit wires=\"all\" direction=\"down\" time=\"8\"></Hit><Hit wires=\"second\" direction=\"stop\" time=\"8\"></Hit>"
			+ "</Rhythm><Rhythm name=\"c\" type=\"rock\">"
			+ "<Hit wires=\"upper\" direction=\"down\" time=\"1\" stop=\"1\"></Hit>".repeat(30)
			+ "<Hit wires=\"second\" direction=\"down\" time=\"1\"></Hit></Rhythm></Rhythms>";

	/**
	 * close is answered with null without reaching the pull parser, which has no such method.
	 * Every other call goes to the XmlPullParser method with the same name and parameter types.
	 */
	private static XmlResourceParser parser(String table) throws Exception {
		XmlPullParser pull = Xml.newPullParser();
		pull.setInput(new StringReader(table));
		return (XmlResourceParser) Proxy.newProxyInstance(TableParserTest.class.getClassLoader(),
				new Class<?>[] { XmlResourceParser.class },
				(proxy, method, args) -> method.getName().equals("close") ? null
						: XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(pull, args));
	}

	@Before
	public void setUp() {
		// MusicWire.init runs before ContextUtil's instance is replaced, so any samples it loads
		// come through the app's own context.
		MusicWire.init();
		Application app = ContextUtil.getContext();
		Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
				app.getResources().getConfiguration()) {
			@Override
			public XmlResourceParser getXml(int id) {
				try {
					// Only R.xml.chords gets the chord string, and every other id gets the rhythm
					// table.
					return parser(id == R.xml.chords ? CHORDS : TABLE);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		// Code that reads resources through ContextUtil's static instance now gets these
		// Resources.
		ReflectionHelpers.setStaticField(ContextUtil.class, "instance", new ContextUtil() {
			@Override
			public Resources getResources() {
				return resources;
			}
		});
	}

	@Test
	public void chordWithMoreAttributesIsKeptOnce() {
		Chord.init();
		// The C row with its extra finger attribute still counts once, and Am stays at index 1.
		assertEquals(2, Chord.getMaxChord());
		assertEquals(1, Chord.load("Am"));
	}

	@Test
	public void rhythmParserKeepsBothKindsAndDropsIncompleteHits() throws Exception {
		// Rhythm keeps its init flag and its list in static fields, so both are cleared to make
		// init parse this table.
		ReflectionHelpers.setStaticField(Rhythm.class, "init", false);
		((List<?>) ReflectionHelpers.getStaticField(Rhythm.class, "rhythmList")).clear();

		Rhythm.init();
		assertEquals(3, Rhythm.getMaxRhythm());
		assertEquals("a", Rhythm.getRhythm(0).getName());
		// Rhythm a keeps one of its three hits and rhythm s two of its four, since incomplete hits
		// are dropped.
		assertEquals(1, ((int[]) ReflectionHelpers.getField(Rhythm.getRhythm(0), "actions")).length);
		assertEquals("s", Rhythm.getRhythm(1).getName());
		assertEquals(2, ((int[]) ReflectionHelpers.getField(Rhythm.getRhythm(1), "actions")).length);

		// each hit that stops at its end lets the next one play: the last hit sounds string 1
		ShadowSoundPool sounds = AppDriver.sounds();
		sounds.clearPlayed();
		// The faster speed shortens the 31 hits of the third rhythm.
		Rhythm.setSpeed(180);
		Rhythm.getRhythm(2).play(new Guitar(), 0);
		AppDriver.waitUntil(() -> sounds.wasResourcePlayed(R.raw.t24));
		// There is one t0 playback for each of the 30 stopped hits, and t24 sounds once, for the
		// last hit.
		assertEquals(30, sounds.getResourcePlaybacks(R.raw.t0).size());
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.t24).size());
	}
}
