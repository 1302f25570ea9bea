// Stand-in for the UI framework's button states.
package com.fs.starfarer.ui;

public class ButtonStates {
	public static enum ButtonState {
		NORMAL,
		HIGHLIGHTED,
		PRESSED,
		DISABLED
	}
}
