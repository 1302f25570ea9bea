// Stand-in for the graphics library's particle: moves by its velocity, fades in over a ramp-up
// period and expires at its max age; drawn as a plain point-sized quad.
package com.fs.graphics.particle;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class BaseParticle {
	protected float x, y, vx, vy;
	protected float age;
	protected float maxAge = 1f;
	protected float rampUpPeriod;
	protected Color color = Color.white;
	protected float size = 4f;

	public void setVel(float vx, float vy) { this.vx = vx; this.vy = vy; }
	public void setPos(float x, float y) { this.x = x; this.y = y; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getVX() { return vx; }
	public float getVY() { return vy; }
	public void setMaxAge(float maxAge) { this.maxAge = maxAge; }
	public float getMaxAge() { return maxAge; }
	public void setRampUpPeriod(float rampUpPeriod) { this.rampUpPeriod = rampUpPeriod; }
	public float getRampUpPeriod() { return rampUpPeriod; }
	public float getAge() { return age; }
	public Color getColor() { return color; }

	public void advance(float amount) {
		age += amount;
		x += vx * amount;
		y += vy * amount;
	}

	public boolean isExpired() {
		return age >= maxAge;
	}

	/**
	 * Brightness: rises over the ramp-up period, then falls to 0 at max age.
	 */
	public float getBrightness() {
		if (rampUpPeriod > 0 && age < rampUpPeriod) return age / rampUpPeriod;
		if (maxAge <= rampUpPeriod) return 0f;
		return Math.max(0f, 1f - (age - rampUpPeriod) / (maxAge - rampUpPeriod));
	}

	public void render() {
		float s = size / 2f;
		int a = (int) (color.getAlpha() * getBrightness());
		GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) a);
		GL11.glVertex2f(x - s, y - s);
		GL11.glVertex2f(x - s, y + s);
		GL11.glVertex2f(x + s, y + s);
		GL11.glVertex2f(x + s, y - s);
	}
}
