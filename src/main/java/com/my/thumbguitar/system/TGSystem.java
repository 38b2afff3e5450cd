/*
 * Holds static tables that map each of ten on-screen button slots to a chord number and a rhythm
 * number, with getters and setters indexed by slot, plus a process-exit helper.
 */
package com.my.thumbguitar.system;

public class TGSystem {
	
	// 当前选择和弦信息
	private static int[] selectedChords = new int[] {
		0, 1, 2, 3, 4, 5, 7, 9, 10, 12	// 横着拿手机定义的界面中的各和弦对应的和弦编号（各只管它上面的圈圈的数）
	};

	// 当前选择节奏信息
	private static int[] selectedRhythms = new int[] {
			0, 1, 2, 3, 4, 8, 9, 10, 11, 12	// 横着拿手机定义的界面中的各节奏对应的节奏编号（各只管它上面的圈圈的数）
	};

	// 设置当前选择和弦
	public static void setSelectedChord(int buttonNO, int chordID) {
		// Both tables hold exactly ten entries, so buttonNO must be between 0 and 9.
		selectedChords[buttonNO] = chordID;
	}
	
	// 设置当前选择节奏
	public static void setSelectedRhythm(int buttonNO, int rhythmID) {
		selectedRhythms[buttonNO] = rhythmID;
	}

	// 取得当前选择和弦
	public static int getSelectedChord(int buttonNO) {
		return selectedChords[buttonNO];
	}
	
	// 取得当前选择节奏
	public static int getSelectedRhythm(int buttonNO) {
		return selectedRhythms[buttonNO];
	}
	
	// 退出应用
	public static void exit(int rc) {
		System.exit(rc);
	}

}
