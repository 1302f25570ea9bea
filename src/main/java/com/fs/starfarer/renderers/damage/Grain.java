/*
 * Random flicker added to a damage decal's heat. Each advance picks a new level between 0 and
 * MAX_LEVEL times the intensity (0..1), so a decal at intensity 0 does not flicker.
 */
package com.fs.starfarer.renderers.damage;

import com.fs.starfarer.api.util.Misc;

public class Grain implements Cloneable {

	/** Largest level, on the 0..255 heat scale. */
	public static final float MAX_LEVEL = 40f;

	private float level = 0f;

	public void advance(float elapsed, float intensity) {
		if (intensity < 0) intensity = 0;
		if (intensity > 1) intensity = 1;
		level = Misc.random.nextFloat() * MAX_LEVEL * intensity;
	}

	public float getLevel() {
		return level;
	}

	@Override
	public Grain clone() {
		try {
			return (Grain) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
