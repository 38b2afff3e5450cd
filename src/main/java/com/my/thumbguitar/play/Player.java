/*
 * Single shared controller that joins the chord and rhythm tables to one Guitar. Callers turn
 * names into ids with rememberChord and rememberRhythm, select them with changeChord and
 * changeRhythm, and start the rhythm with playGuitar. The ids start at -2, which getRhythm maps to
 * null, so playGuitar does nothing until a valid rhythm is chosen.
 */
package com.my.thumbguitar.play;

public class Player {

    private static final Player player = new Player();

	private Guitar guitar = new Guitar();
	private Rhythm playingRhythm;

	private int curRhythmID = -2;
	private int curChordID = -2;
	private int root = -1;

	private Player() {
	}

	public static Player getInstance() {
		return player;
	}

	public int rememberChord(String name) {
		return Chord.load(name);
	}

	public int rememberRhythm(String name) {
		return Rhythm.load(name);
	}

	/**
	 * Re-applies the current chord's frets, for example after a capo change; changeChord must have
	 * set a valid id first.
	 */
	public void reactChord() {
		Chord chord = Chord.getChord(curChordID);
		chord.perform(guitar);
	}

	public void changeChord(int chordID) {
		if (curChordID != chordID) {
			Chord chord = Chord.getChord(chordID);
			chord.perform(guitar);
			root = chord.getRoot();
			curChordID = chordID;
		}
	}

	public void changeRhythm(int rhythmID) {
		if (curRhythmID != rhythmID) {
			curRhythmID = rhythmID;
		}
	}

	public void playGuitar() {
		Rhythm rhythm = Rhythm.getRhythm(curRhythmID);
		if (rhythm != null) {
			rhythm.play(guitar, root);
			if (playingRhythm != null) {
				playingRhythm.stop();
			}
			playingRhythm = rhythm;
		}
	}

	public void setCapoOnGuitar(int capo) {
		guitar.setCapo(capo);
	}

	public int getGuitarCapo() {
		return guitar.getCapo();
	}

}
