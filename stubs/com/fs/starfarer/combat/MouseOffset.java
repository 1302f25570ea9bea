// Stand-in for the combat screen's mouse view offset: how far the view is pushed toward the cursor.
package com.fs.starfarer.combat;

import org.lwjgl.util.vector.Vector2f;

public class MouseOffset {

	private Vector2f offset = new Vector2f();

	public Vector2f getOffset() {
		return offset;
	}
}
