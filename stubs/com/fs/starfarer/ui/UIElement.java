// Stand-in for the UI framework's element type: anything placed in a panel.
package com.fs.starfarer.ui;

public interface UIElement {
	public UIPosition getPosition();

	public static interface Listener {
	}
}
