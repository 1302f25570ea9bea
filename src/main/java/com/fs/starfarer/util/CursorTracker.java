/*
 * Tracks the mouse cursor between updates: each update samples the cursor position and keeps how
 * far it moved since the previous update.
 */
package com.fs.starfarer.util;

import org.lwjgl.input.Mouse;

public class CursorTracker {
	private int lastX, lastY;
	private boolean sampled = false;
	private float dx, dy;

	/** The first sample after the mouse exists gives no movement. */
	public void update() {
		if (!Mouse.isCreated()) {
			dx = dy = 0;
			return;
		}
		int x = Mouse.getX(), y = Mouse.getY();
		dx = sampled ? x - lastX : 0;
		dy = sampled ? y - lastY : 0;
		lastX = x;
		lastY = y;
		sampled = true;
	}

	public float getDX() {
		return dx;
	}

	public float getDY() {
		return dy;
	}
}
