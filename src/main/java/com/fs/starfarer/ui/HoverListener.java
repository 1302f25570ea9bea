/*
 * Callbacks for the pointer entering and leaving a UI element.
 */
package com.fs.starfarer.ui;

import com.fs.starfarer.util.input.InputEvent;

public interface HoverListener {
	public void mouseEnter(InputEvent event, UIElement component);
	public void mouseLeave(InputEvent event, UIElement component);
}
