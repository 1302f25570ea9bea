// Stand-in for the game's smoke particle: a particle that grows from its start width to its end
// width and spins as it drifts.
package com.fs.starfarer.renderers.fx;

import java.awt.Color;

import com.fs.graphics.particle.BaseParticle;

public class DetailedSmokeParticle extends BaseParticle {
	private final float width;
	private final float endWidth;
	private float angle;
	private float rotationSpeed;

	public DetailedSmokeParticle(Color color, float width, float endWidth) {
		this.color = color;
		this.width = width;
		this.endWidth = endWidth;
		this.size = width;
	}

	public void setAngle(float angle) { this.angle = angle; }
	public float getAngle() { return angle; }
	public void setRotationSpeed(float rotationSpeed) { this.rotationSpeed = rotationSpeed; }
	public float getRotationSpeed() { return rotationSpeed; }

	@Override
	public void advance(float amount) {
		super.advance(amount);
		angle += rotationSpeed * amount;
		float f = maxAge > 0 ? Math.min(1f, age / maxAge) : 1f;
		size = width + (endWidth - width) * f;
	}
}
