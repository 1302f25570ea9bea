/*
 * Callbacks for the pointer entering and leaving a UI element.
 */
package com.fs.starfarer.ui;

import com.fs.starfarer.util.input.InputEvent;

public interface HoverListener {
	public void mouseEnter(InputEvent component, UIElement event);
	public void mouseLeave(InputEvent component, UIElement event);
}
