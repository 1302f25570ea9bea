// Stand-in for the game's combat viewport: the visible rectangle of the battle in world units.
package com.fs.starfarer.combat;

import org.lwjgl.util.vector.Vector2f;

public class CombatViewport {
	private float llx, lly, width, height;

	public CombatViewport(float llx, float lly, float width, float height) {
		set(llx, lly, width, height);
	}

	public void set(float llx, float lly, float width, float height) {
		this.llx = llx;
		this.lly = lly;
		this.width = width;
		this.height = height;
	}

	public float getLLX() { return llx; }
	public float getLLY() { return lly; }
	public float getVisibleWidth() { return width; }
	public float getVisibleHeight() { return height; }

	/**
	 * True when a circle of the given radius around loc touches the visible rectangle.
	 */
	public boolean isNearViewport(Vector2f loc, float nearDistance) {
		return loc.x + nearDistance >= llx && loc.x - nearDistance <= llx + width &&
				loc.y + nearDistance >= lly && loc.y - nearDistance <= lly + height;
	}
}
