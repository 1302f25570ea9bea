// Stand-in for the UI framework's dialog types.
package com.fs.starfarer.ui;

public class Dialog {
	/** Hears the code a dialog was dismissed with. */
	public static interface DismissListener {
		public void dialogDismissed(Object dialog, int option);
	}
}
