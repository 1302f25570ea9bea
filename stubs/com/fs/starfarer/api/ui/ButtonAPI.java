// Stand-in for the game API's button.
package com.fs.starfarer.api.ui;

public interface ButtonAPI {
	public void setShortcut(int key, boolean putLast);
}
