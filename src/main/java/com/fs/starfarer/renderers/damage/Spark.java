/*
 * A spark that restarts with a random angle, size and lifetime of 0.0625 to 0.25 s each time
 * update() ages it past its lifetime, returning true when that happens.
 */
package com.fs.starfarer.renderers.damage;

public class Spark {

	private float angle;
	private float alpha;
	
	private float age;
	private float lifetime;
	private float size;
	
	private float baseLifetime = 0.25f;
	
	private float fadeStart;
	private float fadeDuration;
		
	public Spark() {
		reset();
	}
	
	private void reset() {
		lifetime = baseLifetime * 0.25f + (float) Math.random() * baseLifetime * 0.75f;
		size = ((float) Math.random()) * .75f + .5f;
		if (size > 1f) size = 1f; 
		
		fadeStart = 0;
		fadeDuration = lifetime / 5f;
		
		age = 0;
		angle = (float) Math.random() * 360f;
		alpha = 1f;
	}
	
	public float getEffectiveAlpha() {
		return alpha * size;
	}
	
	public float getAngle() {
		return angle;
	}
	
	public boolean update(float elapsed) {
		
		age += elapsed;
		if (age > lifetime) {
			reset();
			return true;
		}
		

		if (age > fadeStart + fadeDuration) {
			// Holds full alpha for the first fifth, then fades linearly; lifetime 0.2 holds for
			// 0.04 s and fades over 0.16 s.
			alpha -= elapsed / (lifetime - fadeStart - fadeDuration);
			if (alpha < 0) alpha = 0;
		} else {
			alpha = 1f;
		}
		return false;
	}
}
