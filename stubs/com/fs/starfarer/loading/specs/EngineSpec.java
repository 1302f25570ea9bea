// Stand-in for the game's engine spec of a hull: holds its top speed, acceleration and turn rate.
package com.fs.starfarer.loading.specs;

public class EngineSpec {
	private final float maxSpeed, acceleration, turnRate;

	public EngineSpec(float maxSpeed, float acceleration, float turnRate) {
		this.maxSpeed = maxSpeed;
		this.acceleration = acceleration;
		this.turnRate = turnRate;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public float getAcceleration() {
		return acceleration;
	}

	public float getTurnRate() {
		return turnRate;
	}
}
