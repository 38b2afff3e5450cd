/*
 * Loads strumming and picking patterns from the rhythms XML resource into a static list and plays
 * one on its own thread against a Guitar. Each pattern is an array of ints that pack a duration in
 * ticks (bits 0-7), direction flags (bits 8-12) and a wire set (bits 16-22). play starts a thread
 * whose run walks the actions, striking or muting wires and sleeping out each slot, and stop
 * interrupts a thread so that its sleep throws and run returns. Tempo is static and shared by all
 * patterns.
 */
package com.my.thumbguitar.play;

import android.content.res.XmlResourceParser;

import com.my.thumbguitar.R;
import com.my.thumbguitar.system.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class Rhythm implements Runnable {

	// low 8 bits of an action hold its time
	private static final int ACTION_TIME_MASK = 0xFF;
	/**
	 * Wire flags use bits 16-22: bit 16 is wire index 0 up to bit 21 for index 5, and bit 22 asks
	 * for the chord's root wire.
	 */
	private static final int ACTION_PLAY_WIRE_OFFSET = 0x10;
	private static final int ACTION_PLAY_WIRE_1ST = (0x1 << ACTION_PLAY_WIRE_OFFSET);
	private static final int ACTION_PLAY_WIRE_2ND = (0x1 << (ACTION_PLAY_WIRE_OFFSET + 0x1));
	private static final int ACTION_PLAY_WIRE_3RD = (0x1 << (ACTION_PLAY_WIRE_OFFSET + 0x2));
	private static final int ACTION_PLAY_WIRE_4TH = (0x1 << (ACTION_PLAY_WIRE_OFFSET + 0x3));
	private static final int ACTION_PLAY_WIRE_5TH = (0x1 << (ACTION_PLAY_WIRE_OFFSET + 0x4));
	private static final int ACTION_PLAY_WIRE_6TH = (0x1 << (ACTION_PLAY_WIRE_OFFSET + 0x5));
	private static final int ACTION_PLAY_WIRE_ROOT = (0x1 << (ACTION_PLAY_WIRE_OFFSET + 0x6));

	/**
	 * Rock patterns reuse the three lowest wire bits as the whole, upper and second strum groups,
	 * so what bits 16-18 mean depends on the type.
	 */
	private static final int ACTION_PLAY_WIRES_WHOLE = ACTION_PLAY_WIRE_1ST;
	private static final int ACTION_PLAY_WIRES_UPPER = ACTION_PLAY_WIRE_2ND;
	private static final int ACTION_PLAY_WIRES_SECOND = ACTION_PLAY_WIRE_3RD;

	/**
	 * Up is 0x100, down 0x200, mute 0x400, and PLAY_STOP 0x1000 marks a strum that is muted
	 * partway through its slot.
	 */
	private static final int ACTION_PLAY_DIRECTION_OFFSET = 0x8;
	private static final int ACTION_PLAY_DIRECTION_UP = (0x1 << ACTION_PLAY_DIRECTION_OFFSET);
	private static final int ACTION_PLAY_DIRECTION_DOWN = (0x1 << (ACTION_PLAY_DIRECTION_OFFSET + 0x1));
	private static final int ACTION_PLAY_DIRECTION_STOP = (0x1 << (ACTION_PLAY_DIRECTION_OFFSET + 0x2));
	private static final int ACTION_PLAY_DIRECTION_PLAY_STOP = (0x1 << (ACTION_PLAY_DIRECTION_OFFSET + 0x4));

	// time ticks per beat
	private static final float ACTION_TIME_ONE_METER = 16f;

	// types:
	private static final int TYPE_NONE = -1;
	/**
	 * A type of "arpoggio" gives TYPE_ARPOGGIO and any other value gives TYPE_ROCK; a rhythm with
	 * no type keeps TYPE_NONE, which both init and run treat like rock.
	 */
	private static final int TYPE_ARPOGGIO = 0;
	private static final int TYPE_ROCK = 1;

	private static int ppm = 90;
	/**
	 * Milliseconds per beat: 60000 / 90 is about 666.7, so an action with time 8 (half of a
	 * 16-tick beat) lasts about 333 ms.
	 */
	private static float ACTION_TIME_MULTIPLIER = (float) (60000.0 / ppm);

	private static final List<Rhythm> rhythmList = new ArrayList<Rhythm>();
	private static boolean init = false;

	/**
	 * Any failed lookup, such as the -1 from a missed load, is swallowed and returns null, which
	 * callers must check.
	 */
	public static Rhythm getRhythm(int rhythmID) {
		Rhythm rhythm = null;
		try {
			rhythm = rhythmList.get(rhythmID);
		} catch (Exception e) {
		}
		return rhythm;
	}

	/**
	 * On a Rhythm start tag this reads name and type, then pulls events itself up to the next
	 * Rhythm tag, collecting Hit elements into actions. The flag is set even after an exception,
	 * so rhythms parsed before the failure are kept and the rest are never retried.
	 */
	public static synchronized void init() {
		if (!init) {
			XmlResourceParser xrp = ContextUtil.getContext().getResources().getXml(R.xml.rhythms);
			try {
				while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
					CharSequence tagName = xrp.getName();
					if (tagName != null && tagName.equals("Rhythm")) {
						CharSequence name = null;
						int type = TYPE_NONE;
						boolean isArpoggio = false;
						// Declared per rhythm, not per hit, so the last stop attribute parsed sets
						// the divisor for the whole pattern.
						int stopDiv = 0;
						for (int i = 0; i < xrp.getAttributeCount(); i++) {
							CharSequence propertyName = xrp.getAttributeName(i);
							if (propertyName.equals("name")) {
								name = xrp.getAttributeValue(i);
							} else if (propertyName.equals("type")) {
								if (xrp.getAttributeValue(i).equals("arpoggio")) {
									isArpoggio = true;
									type = TYPE_ARPOGGIO;
								} else {
									type = TYPE_ROCK;
								}
							}
						}

						List<Integer> actionList = new ArrayList<Integer>();
						int wires = 0, direction = 0, time = 0;

						if (isArpoggio) {
							while (true) {
								xrp.next();
								tagName = xrp.getName();
								if (tagName != null && tagName.equals("Hit")) {
									wires = 0;
									time = 0;
									for (int i = 0; i < xrp.getAttributeCount(); i++) {
										CharSequence propertyName = xrp.getAttributeName(i);
										if (propertyName.equals("wires")) {
											// Each character picks one wire, so "32r" sets the
											// third, second and root bits; unknown characters are
											// ignored.
											String hit = xrp.getAttributeValue(i);
											for (int j = 0; j < hit.length(); j++) {
												char wireNo = hit.charAt(j);
												switch (wireNo) {
												case '1':
													wires |= ACTION_PLAY_WIRE_1ST;
													break;
												case '2':
													wires |= ACTION_PLAY_WIRE_2ND;
													break;
												case '3':
													wires |= ACTION_PLAY_WIRE_3RD;
													break;
												case '4':
													wires |= ACTION_PLAY_WIRE_4TH;
													break;
												case '5':
													wires |= ACTION_PLAY_WIRE_5TH;
													break;
												case '6':
													wires |= ACTION_PLAY_WIRE_6TH;
													break;
												case 'r':
													wires |= ACTION_PLAY_WIRE_ROOT;
													break;
												default:
													break;
												}
											}
										} else if (propertyName.equals("time")) {
											// Must stay 1-255: it is ORed in unmasked and read
											// back with ACTION_TIME_MASK.
											time = Integer.parseInt(xrp.getAttributeValue(i));
										}
									}
									// Hits with no wire or no time are dropped; continue skips the
									// end check, which cannot match on a Hit tag anyway.
									if (wires == 0 || time == 0) {
										continue;
									}
									// Every arpeggio action gets the down flag, so run takes its
									// strike branch for each action loaded here.
									actionList.add(wires | time | ACTION_PLAY_DIRECTION_DOWN);
								}
								if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT || tagName.equals("Rhythm")) {
									Integer[] actions = new Integer[actionList.size()];
									Rhythm rhythm = new Rhythm(name, type, actionList.toArray(actions));
									rhythmList.add(rhythm);
									break;
								}
							}
						} else {
							while (true) {
								xrp.next();
								tagName = xrp.getName();
								if (tagName != null && tagName.equals("Hit")) {
									wires = 0;
									direction = 0;
									time = 0;
									for (int i = 0; i < xrp.getAttributeCount(); i++) {
										CharSequence propertyName = xrp.getAttributeName(i);
										if (propertyName.equals("wires")) {
											String hit = xrp.getAttributeValue(i);
											// Only these three group names set wires; any other
											// value leaves 0 and the hit is dropped below.
											if (hit.equals("whole")) {
												wires = ACTION_PLAY_WIRES_WHOLE;
											} else if (hit.equals("upper")) {
												wires = ACTION_PLAY_WIRES_UPPER;
											} else if (hit.equals("second")) {
												wires = ACTION_PLAY_WIRES_SECOND;
											}
										} else if (propertyName.equals("time")) {
											time = Integer.parseInt(xrp.getAttributeValue(i));
										} else if (propertyName.equals("direction")) {
											if (xrp.getAttributeValue(i).equals("down")) {
												direction |= ACTION_PLAY_DIRECTION_DOWN;
											} else if (xrp.getAttributeValue(i).equals("up")) {
												direction |= ACTION_PLAY_DIRECTION_UP;
											} else {
												direction |= ACTION_PLAY_DIRECTION_STOP;
											}
										} else if (propertyName.equals("stop")) {
											// Flags the hit for playStop, which mutes all wires
											// after 1/stopDiv of the slot; stop="2" cuts a strum
											// halfway.
											stopDiv = Integer.parseInt(xrp.getAttributeValue(i));
											direction |= ACTION_PLAY_DIRECTION_PLAY_STOP;
										}
									}
									// A hit with a stop attribute but no direction still passes,
									// carrying only PLAY_STOP, and run sends it through its mute
									// branch.
									if (wires == 0 || time == 0 || direction == 0) {
										continue;
									}
									actionList.add(wires | time | direction);
								}
								if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT || tagName.equals("Rhythm")) {
									Integer[] actions = new Integer[actionList.size()];
									Rhythm rhythm = new Rhythm(name, type, stopDiv, actionList.toArray(actions));
									rhythmList.add(rhythm);
									break;
								}
							}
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

	public static int load(CharSequence name) {
		for (int i = 0; i < rhythmList.size(); i++) {
			if (rhythmList.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public static void setSpeed(int ppm) {
		Rhythm.ppm = ppm;
		ACTION_TIME_MULTIPLIER = (float) (60000.0 / ppm);
	}

	public static int getMaxRhythm() {
		return rhythmList.size();
	}

	public static int getSpeed() {
		return ppm;
	}

	private int[] actions;
	private int type;
	private int root;
	private int stopDiv;
	private CharSequence name;
	private Guitar guitar;
	private Thread thisThread = null;
	private Thread thisPreviousThread = null;
	private boolean stopPrevious = false;

	private Rhythm(CharSequence name, int type, int[] actions) {
		this.name = name;
		this.type = type;
		this.actions = actions;
	}

	private Rhythm(CharSequence name, int type, Integer[] actions) {
		this.name = name;
		this.type = type;
		this.actions = new int[actions.length];
		for (int i = 0; i < actions.length; i++) {
			this.actions[i] = actions[i].intValue();
		}
	}

	private Rhythm(CharSequence name, int type, int stopDiv, Integer[] actions) {
		this.name = name;
		this.type = type;
		this.stopDiv = stopDiv;
		this.actions = new int[actions.length];
		for (int i = 0; i < actions.length; i++) {
			this.actions[i] = actions[i].intValue();
		}
	}

	/**
	 * Each call starts a new thread over the same actions and remembers the old one, so a later
	 * stop on this object can interrupt it. Player calls play on the new rhythm before stop on the
	 * previous one, so replaying the same rhythm ends its earlier thread, not the new one.
	 */
	public void play(Guitar guitar, int root) {
		this.guitar = guitar;
		this.root = root;
		thisPreviousThread = thisThread;
		stopPrevious = true;
		thisThread = new Thread(this);
		thisThread.start();
	}

	public CharSequence getName() {
		return name;
	}

	/**
	 * Interrupts the thread replaced by the latest play while stopPrevious is set, clearing the
	 * flag, and otherwise the latest thread.
	 */
	public void stop() {
		if (stopPrevious && thisPreviousThread != null) {
			thisPreviousThread.interrupt();
			stopPrevious = false;
		} else if (thisThread != null) {
			thisThread.interrupt();
		}
	}

	/**
	 * Waits until 1/stopDiv of the current slot has passed since startTime, then stops all six
	 * wires. stopDiv must not be zero: the division is on a long, so zero throws
	 * ArithmeticException, which ends run.
	 */
	private void playStop(int action, long startTime) throws InterruptedException {
		long timeStampEnd = System.currentTimeMillis();
		// Example at 90 ppm: time 16 gives (16 / 16) * 666.7, cast to 666 ms, and stopDiv 2 makes
		// 333 ms, less the time the strum took.
		long sleepTime = (long) (((action & ACTION_TIME_MASK) / ACTION_TIME_ONE_METER) * ACTION_TIME_MULTIPLIER)
				/ stopDiv - (timeStampEnd - startTime);

		// Clamped because Thread.sleep rejects a negative argument, which a large stopDiv or a
		// slow strum can produce.
		Thread.sleep(Math.max(sleepTime, 0));
		guitar.stop(0x5);
		guitar.stop(0x4);
		guitar.stop(0x3);
		guitar.stop(0x2);
		guitar.stop(0x1);
		guitar.stop(0x0);
	}

	/**
	 * Walks the actions once, in order, and sleeps after each so the next one starts a full slot
	 * after this one began; any exception, including the interrupt from stop, ends playback.
	 */
	@Override
	public void run() {
		try {
			if (type == TYPE_ARPOGGIO) {
				for (int i = 0; i < actions.length; i++) {
					int action = actions[i];
					long timeStampStart = System.currentTimeMillis();

					if ((action & ACTION_PLAY_DIRECTION_DOWN) != 0) {
						if ((action & ACTION_PLAY_WIRE_6TH) != 0) {
							guitar.play(0x5, 70);
						}
						if ((action & ACTION_PLAY_WIRE_5TH) != 0) {
							guitar.play(0x4, 70);
						}
						if ((action & ACTION_PLAY_WIRE_4TH) != 0) {
							guitar.play(0x3, 70);
						}
						if ((action & ACTION_PLAY_WIRE_3RD) != 0) {
							guitar.play(0x2, 70);
						}
						if ((action & ACTION_PLAY_WIRE_2ND) != 0) {
							guitar.play(0x1, 70);
						}
						if ((action & ACTION_PLAY_WIRE_1ST) != 0) {
							guitar.play(0x0, 70);
						}
						// root is the chord's zero-based root wire handed to play, so an r in the
						// pattern strikes whichever wire the current chord names.
						if ((action & ACTION_PLAY_WIRE_ROOT) != 0) {
							guitar.play(root, 70);
						}

						// The wait is measured from timeStampStart, so time spent issuing play
						// calls is taken out of the slot instead of added to it.
						long timeStampEnd = System.currentTimeMillis();
						long sleepTime = (long) (((action & ACTION_TIME_MASK) / ACTION_TIME_ONE_METER) * ACTION_TIME_MULTIPLIER)
								- (timeStampEnd - timeStampStart);
						Thread.sleep(sleepTime);
					} else { // DIRECTION_STOP
						if ((action & ACTION_PLAY_WIRE_6TH) != 0) {
							guitar.stop(0x5);
						}
						if ((action & ACTION_PLAY_WIRE_5TH) != 0) {
							guitar.stop(0x4);
						}
						if ((action & ACTION_PLAY_WIRE_4TH) != 0) {
							guitar.stop(0x3);
						}
						if ((action & ACTION_PLAY_WIRE_3RD) != 0) {
							guitar.stop(0x2);
						}
						if ((action & ACTION_PLAY_WIRE_2ND) != 0) {
							guitar.stop(0x1);
						}
						if ((action & ACTION_PLAY_WIRE_1ST) != 0) {
							guitar.stop(0x0);
						}
						long timeStampEnd = System.currentTimeMillis();
						long sleepTime = (long) (((action & ACTION_TIME_MASK) / ACTION_TIME_ONE_METER) * ACTION_TIME_MULTIPLIER)
								- (timeStampEnd - timeStampStart);
						Thread.sleep(sleepTime);
					}
				}

			} else {
				for (int i = 0; i < actions.length; i++) {
					int action = actions[i];
					long timeStampStart = System.currentTimeMillis();

					// A down strum runs from index 5 toward 0; the whole chord falls from 100 to
					// 50, while the upper and second groups rise from 40 to 100.
					if ((action & ACTION_PLAY_DIRECTION_DOWN) != 0) {
						if ((action & ACTION_PLAY_WIRES_WHOLE) != 0) {
							guitar.play(0x5, 100);
							guitar.play(0x4, 90);
							guitar.play(0x3, 80);
							guitar.play(0x2, 70);
							guitar.play(0x1, 60);
							guitar.play(0x0, 50);
						}
						if ((action & ACTION_PLAY_WIRES_UPPER) != 0) {
							guitar.play(0x5, 40);
							guitar.play(0x4, 60);
							guitar.play(0x3, 80);
							guitar.play(0x2, 100);
						}
						if ((action & ACTION_PLAY_WIRES_SECOND) != 0) {
							guitar.play(0x3, 40);
							guitar.play(0x2, 60);
							guitar.play(0x1, 80);
							guitar.play(0x0, 100);
						}
						if ((action & ACTION_PLAY_DIRECTION_PLAY_STOP) != 0) {
							// playStop sleeps inside the slot, so the wait below covers only what
							// is left, which is none after a stop of 1.
							playStop(action, timeStampStart);
						}
						long timeStampEnd = System.currentTimeMillis();
						long sleepTime = (long) (((action & ACTION_TIME_MASK) / ACTION_TIME_ONE_METER) * ACTION_TIME_MULTIPLIER)
								- (timeStampEnd - timeStampStart);
						Thread.sleep(Math.max(sleepTime, 0));
					} else if ((action & ACTION_PLAY_DIRECTION_UP) != 0) {
						if ((action & ACTION_PLAY_WIRES_WHOLE) != 0) {
							guitar.play(0x0, 10);
							guitar.play(0x1, 30);
							guitar.play(0x2, 50);
							guitar.play(0x3, 70);
							guitar.play(0x4, 90);
							guitar.play(0x5, 100);
						}
						if ((action & ACTION_PLAY_WIRES_UPPER) != 0) {
							guitar.play(0x2, 10);
							guitar.play(0x3, 40);
							guitar.play(0x4, 70);
							guitar.play(0x5, 100);
						}
						if ((action & ACTION_PLAY_WIRES_SECOND) != 0) {
							guitar.play(0x0, 10);
							guitar.play(0x1, 40);
							guitar.play(0x2, 70);
							guitar.play(0x3, 100);
						}
						if ((action & ACTION_PLAY_DIRECTION_PLAY_STOP) != 0) {
							playStop(action, timeStampStart);
						}
						long timeStampEnd = System.currentTimeMillis();
						long sleepTime = (long) (((action & ACTION_TIME_MASK) / ACTION_TIME_ONE_METER) * ACTION_TIME_MULTIPLIER)
								- (timeStampEnd - timeStampStart);
						Thread.sleep(Math.max(sleepTime, 0));
					} else {
						// Mute branch: upper stops indices 5-3 and second stops 2-0, three wires
						// each, while the strikes above use four.
						if ((action & ACTION_PLAY_WIRES_WHOLE) != 0) {
							guitar.stop(0x5);
							guitar.stop(0x4);
							guitar.stop(0x3);
							guitar.stop(0x2);
							guitar.stop(0x1);
							guitar.stop(0x0);
						}
						if ((action & ACTION_PLAY_WIRES_UPPER) != 0) {
							guitar.stop(0x5);
							guitar.stop(0x4);
							guitar.stop(0x3);
						}
						if ((action & ACTION_PLAY_WIRES_SECOND) != 0) {
							guitar.stop(0x2);
							guitar.stop(0x1);
							guitar.stop(0x0);
						}
						long timeStampEnd = System.currentTimeMillis();
						long sleepTime = (long) (((action & ACTION_TIME_MASK) / ACTION_TIME_ONE_METER) * ACTION_TIME_MULTIPLIER)
								- (timeStampEnd - timeStampStart);
						Thread.sleep(sleepTime);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
