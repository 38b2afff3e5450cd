/*
 * Parses the chords XML resource into a static list of chord shapes, each holding a name, a
 * zero-based root wire and six fret numbers packed as hex digits. Callers turn a name into an
 * index with load, fetch the chord with getChord, and call perform to set every wire's fret on a
 * Guitar. init must run first or the list is empty; the flag and synchronized make later calls
 * no-ops.
 */
package com.my.thumbguitar.play;

import android.content.res.XmlResourceParser;

import com.my.thumbguitar.R;
import com.my.thumbguitar.system.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class Chord {

	private static final List<Chord> chordList = new ArrayList<Chord>();
	private static boolean init = false;

	public static synchronized void init() {
		if (!init) {
			XmlResourceParser xrp = ContextUtil.getContext().getResources().getXml(R.xml.chords);
			try {
				while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
					CharSequence tagName = xrp.getName();
					if (tagName != null && tagName.equals("Chord")) {
						CharSequence name = null;
						int root = 0;
						int frets = 0;
						for (int i = 0; i < xrp.getAttributeCount(); i++) {
							CharSequence propertyName = xrp.getAttributeName(i);
							if (propertyName.equals("name")) {
								name = xrp.getAttributeValue(i);
							} else if (propertyName.equals("root")) {
								// The XML root is one-based: a missing or zero root, like a
								// missing name or zero frets, drops the chord, and root - 1 is
								// stored so it can index a wire.
								root = Integer.parseInt(xrp.getAttributeValue(i));
							} else if (propertyName.equals("frets")) {
								frets = Integer.parseInt(xrp.getAttributeValue(i), 16);
							}
						}
						if (name != null && root != 0 && frets != 0) {
							Chord chord = new Chord(name, root - 1, frets);
							chordList.add(chord);
						}
					}
					xrp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			xrp.close();
			init = true;
		}
	}

	/**
	 * Linear search that returns the first matching index or -1; getChord(-1) throws, so callers
	 * must check.
	 */
	public static int load(CharSequence name) {
		for (int i = 0; i < chordList.size(); i++) {
			if (chordList.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public static int getMaxChord() {
		return chordList.size();
	}

	public static Chord getChord(int chordID) {
		return chordList.get(chordID);
	}

	private CharSequence name;
	private int root;
	private int frets;

	private Chord(CharSequence name, int root, int frets) {
		this.name = name;
		this.root = root;
		this.frets = frets;
	}

	public int getRoot() {
		return root;
	}

	public CharSequence getName() {
		return name;
	}

	// each hex digit of frets is the fret of one wire, lowest digit first
	public void perform(Guitar guitar) {
		// Example: frets "320003" sets wire 0 to 3, wires 1-3 to 0, wire 4 to 2 and wire 5 to 3.
		int mask = 0xF;
		for (int i = 0; i < 0x6; i++) {
			guitar.setFret(i, (frets & mask) >> (i * 0x4));
			mask <<= 0x4;
		}
	}
}
