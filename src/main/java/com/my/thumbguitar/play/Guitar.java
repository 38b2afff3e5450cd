/*
 * Holds six MusicWire objects at indices 0-5 plus a capo offset, and routes play, stop and fret
 * calls to one wire by index. setFret adds the capo when it is called, so a capo change reaches
 * the wires only on the next setFret.
 */
package com.my.thumbguitar.play;

public class Guitar {

	private MusicWire musicWires[] = new MusicWire[0x6];
	private int capo = 0;

	public Guitar() {
		for (int i = 0; i <= 0x5; i++) {
			musicWires[i] = new MusicWire(i);
		}
	}

	public static boolean prepareMusic(int wireNo, int fret) {
		return MusicWire.load(wireNo, fret);
	}

	public void play(int wireNo, int vol) {
		musicWires[wireNo].play(vol);
	}

	public void play(int wireNo) {
		musicWires[wireNo].play(100);
	}

	public void stop(int wireNo) {
		musicWires[wireNo].stop();
	}

	public void setFret(int wireNo, int fret) {
		musicWires[wireNo].setFret(capo + fret);
	}

	public void setCapo(int capo) {
		this.capo = capo;
	}

	public int getCapo() {
		return capo;
	}
}
