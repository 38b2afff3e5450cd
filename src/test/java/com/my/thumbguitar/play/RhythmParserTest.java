package com.my.thumbguitar.play;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.my.thumbguitar.system.ContextUtil;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

/**
 * Rhythm.init on a table of its own, read by Android's pull parser with the closing tags written
 * out, as the compiled XML gives them: both kinds are kept, a hit without wires or time is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class RhythmParserTest {

	private static final String TABLE = "<Rhythms>"
			+ "<Rhythm name=\"a\" type=\"arpoggio\">"
			+ "<Hit wires=\"r3\" time=\"8\"></Hit><Hit wires=\"x\" time=\"8\"></Hit><Hit wires=\"1\"></Hit></Rhythm>"
			+ "<Rhythm name=\"s\" type=\"rock\">"
			+ "<Hit wires=\"whole\" direction=\"down\" time=\"16\" stop=\"2\"></Hit><Hit wires=\"upper\" direction=\"up\"></Hit>"
			+ "<Hit wires=\"all\" direction=\"down\" time=\"8\"></Hit><Hit wires=\"second\" direction=\"stop\" time=\"8\"></Hit>"
			+ "</Rhythm></Rhythms>";

	@Test
	public void parserKeepsBothKindsAndDropsIncompleteHits() throws Exception {
		XmlPullParser pull = Xml.newPullParser();
		pull.setInput(new StringReader(TABLE));
		XmlResourceParser parser = (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { XmlResourceParser.class },
				(proxy, method, args) -> XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(pull, args));
		Application app = ContextUtil.getContext();
		Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
				app.getResources().getConfiguration()) {
			@Override
			public XmlResourceParser getXml(int id) {
				return parser;
			}
		};
		ReflectionHelpers.setStaticField(ContextUtil.class, "instance", new ContextUtil() {
			@Override
			public Resources getResources() {
				return resources;
			}
		});
		ReflectionHelpers.setStaticField(Rhythm.class, "init", false);
		((List<?>) ReflectionHelpers.getStaticField(Rhythm.class, "rhythmList")).clear();

		Rhythm.init();
		assertEquals(2, Rhythm.getMaxRhythm());
		assertEquals("a", Rhythm.getRhythm(0).getName());
		assertEquals(1, ((int[]) ReflectionHelpers.getField(Rhythm.getRhythm(0), "actions")).length);
		assertEquals("s", Rhythm.getRhythm(1).getName());
		assertEquals(2, ((int[]) ReflectionHelpers.getField(Rhythm.getRhythm(1), "actions")).length);
	}
}
