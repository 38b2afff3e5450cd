/*
 * Pairs an Android Button with an integer ID that stays 0 until setID is called; the wrapped
 * button is fixed at construction.
 */
package com.my.thumbguitar.system;

import android.annotation.SuppressLint;
import android.widget.Button;

@SuppressLint("ViewConstructor")
public class ExtendedButton {
	
	private int ID = 0;
	private Button button = null;

	public ExtendedButton(Button button) {
		super();
		this.button = button;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}
	
	public Button getButton() {
		return button;
	}
	
}
