// Stand-in for the game's engine slot spec: an engine nozzle's place, angle and arc on the hull.
package com.fs.starfarer.loading.specs;

import org.lwjgl.util.vector.Vector2f;

public class EngineSlot {
	public static enum BlendMode {
		GLOW,
		SMOKE,
	}

	private Vector2f location = new Vector2f();
	private float angle;
	private float arc;
	private BlendMode blendMode = BlendMode.GLOW;
	private boolean systemActivated;

	public EngineSlot(Vector2f location, float angle, float arc, BlendMode blendMode, boolean systemActivated) {
		this.location.set(location);
		this.angle = angle;
		this.arc = arc;
		this.blendMode = blendMode;
		this.systemActivated = systemActivated;
	}

	public Vector2f getLocation() { return location; }
	public float getAngle() { return angle; }
	public float getArc() { return arc; }
	public BlendMode getBlendMode() { return blendMode; }
	public boolean isSystemActivated() { return systemActivated; }

	/**
	 * The slot's world position for a hull at loc with the given facing.
	 */
	public Vector2f computePosition(Vector2f loc, float facing) {
		double rad = Math.toRadians(facing);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		return new Vector2f(loc.x + location.x * cos - location.y * sin, loc.y + location.x * sin + location.y * cos);
	}

	public float computeMidArcAngle(float facing) {
		return facing + angle;
	}
}
