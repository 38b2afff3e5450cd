package com.my.thumbguitar.play;

import android.media.AudioManager;
import android.media.SoundPool;

import com.my.thumbguitar.R;
import com.my.thumbguitar.system.ContextUtil;

/**
 * One string of the guitar: wire i is string i+1, so wire 0 is the high E and wire 5 the low E.
 * It sounds one tone at a time, from the samples t0 (E2) to t36 (E5), one semitone apart.
 */
public class MusicWire {

	// tone of each open wire in standard tuning; each fret adds one tone
	private static final int[] OPEN_TONES = { 24, 19, 15, 10, 5, 0 };
	private static final int[] TONES = { R.raw.t0, R.raw.t1, R.raw.t2, R.raw.t3, R.raw.t4, R.raw.t5,
			R.raw.t6, R.raw.t7, R.raw.t8, R.raw.t9, R.raw.t10, R.raw.t11, R.raw.t12, R.raw.t13, R.raw.t14,
			R.raw.t15, R.raw.t16, R.raw.t17, R.raw.t18, R.raw.t19, R.raw.t20, R.raw.t21, R.raw.t22,
			R.raw.t23, R.raw.t24, R.raw.t25, R.raw.t26, R.raw.t27, R.raw.t28, R.raw.t29, R.raw.t30,
			R.raw.t31, R.raw.t32, R.raw.t33, R.raw.t34, R.raw.t35, R.raw.t36 };

	private static SoundPool soundPool = null;
	// SoundPool's sound id of each tone, 0 until it is loaded
	private static final int[] soundIDs = new int[TONES.length];

	/**
	 * Loads every tone that a wire can sound, once for the app.
	 */
	public static synchronized void init() {
		if (soundPool == null) {
			soundPool = new SoundPool(0x6, AudioManager.STREAM_MUSIC, 0);
			for (int i = 0; i <= 0x5; i++) {
				for (int fret = 0; load(i, fret); fret++) {
				}
			}
		}
	}

	/**
	 * Returns false when the wire has no tone at that fret.
	 */
	public static boolean load(int wireNo, int fret) {
		int tone = OPEN_TONES[wireNo] + fret;
		if (tone >= TONES.length) {
			return false;
		}
		if (soundIDs[tone] == 0) {
			soundIDs[tone] = soundPool.load(ContextUtil.getContext(), TONES[tone], 1);
		}
		return true;
	}

	private int wireNo;
	private int fret = 0;
	private int streamID = 0;

	public MusicWire(int wireNo) {
		this.wireNo = wireNo;
	}

	public void setFret(int fret) {
		this.fret = fret;
	}

	/**
	 * vol runs from 0 to 100; the tone that was ringing on this wire stops first.
	 */
	public void play(int vol) {
		stop();
		int tone = OPEN_TONES[wireNo] + fret;
		if (tone < TONES.length) {
			streamID = soundPool.play(soundIDs[tone], vol / 100f, vol / 100f, 1, 0, 1f);
		}
	}

	public void stop() {
		soundPool.stop(streamID);
	}
}
