/*
 * Holds the smoke parameters of an explosion. It has a cloud group (particle count, duration,
 * radius), a blowback group (particle count, duration, length, spread), and a shared particle size
 * minimum, size range and color. Values arrive through fromJSON or the constructor and are
 * read-only afterwards, since the class has only getters.
 */
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.loading.LoadingUtils;

import java.awt.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class ExplosionSmokeSpec implements Cloneable {
	public ExplosionSmokeSpec clone() {
		try {
			// The copy shares the particle Color object; java.awt.Color is immutable, so neither
			// copy can alter it through the other.
			return (ExplosionSmokeSpec) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public static ExplosionSmokeSpec fromJSON(JSONObject row) throws JSONException {
		// A null row gives a null spec, so an absent row can be passed straight in. Every key
		// below is required, and a missing or non-numeric one throws JSONException.
		if (row != null) {
			// Arguments are passed positionally in the constructor's parameter order, so a new
			// field must be added at the same position in both places.
			return new ExplosionSmokeSpec(
					(float) row.getDouble("particleSizeMin"),
					(float) row.getDouble("particleSizeRange"),
					row.getInt("cloudParticleCount"),
					(float) row.getDouble("cloudDuration"),
					(float) row.getDouble("cloudRadius"),
					row.getInt("blowbackParticleCount"),
					(float) row.getDouble("blowbackDuration"),
					(float) row.getDouble("blowbackLength"),
					(float) row.getDouble("blowbackSpread"),
					LoadingUtils.getColor(row, "particleColor"));
		}
		return null;
	}
	
	private float particleSizeMin = 10f;
	private float particleSizeRange = 10f;
	
	
	private int cloudParticleCount = 10;
	private float cloudDuration = 1f;
	private float cloudRadius = 10f;
	
	private int blowbackParticleCount = 10;
	private float blowbackDuration = 2f;
	private float blowbackLength = 40f;
	private float blowbackSpread = 20f;
	private Color particleColor = new Color(100, 100, 100, 100);
	
	public ExplosionSmokeSpec(float particleSizeMin, float particleSizeRange,
							  int cloudParticleCount, float cloudDuration, float cloudRadius,
							  int blowbackParticleCount, float blowbackDuration, float blowbackLength, float blowbackSpread,
							  Color particleColor) {
		super();
		this.particleSizeMin = particleSizeMin;
		this.particleSizeRange = particleSizeRange;
		this.cloudParticleCount = cloudParticleCount;
		this.cloudDuration = cloudDuration;
		this.cloudRadius = cloudRadius;
		this.blowbackParticleCount = blowbackParticleCount;
		this.blowbackDuration = blowbackDuration;
		this.blowbackLength = blowbackLength;
		this.blowbackSpread = blowbackSpread;
		this.particleColor = particleColor;
	}

	public float getParticleSizeMin() {
		return particleSizeMin;
	}

	public float getParticleSizeRange() {
		return particleSizeRange;
	}

	public int getCloudParticleCount() {
		return cloudParticleCount;
	}

	public float getCloudDuration() {
		return cloudDuration;
	}

	public float getCloudRadius() {
		return cloudRadius;
	}

	public int getBlowbackParticleCount() {
		return blowbackParticleCount;
	}

	public float getBlowbackDuration() {
		return blowbackDuration;
	}

	public float getBlowbackLength() {
		return blowbackLength;
	}

	public float getBlowbackSpread() {
		return blowbackSpread;
	}

	public Color getParticleColor() {
		return particleColor;
	}
}
