/*
 * Counts time toward a duration that extend() grows; once advance() reaches it, both reset to 0.
 * For example, extend(1) then advance(0.6) leaves 0.4 remaining.
 */
package com.fs.starfarer.renderers.damage;

public class Timer {
	
	private float elapsed;
	private float duration;
	
	public void advance(float amount) {
		elapsed += amount;
		if (elapsed >= duration) {
			elapsed = 0;
			duration = 0;
		}
	}

	public boolean isRunning() {
		return elapsed < duration;
	}
	
	public void extend(float amount) {
		duration += amount;
	}


	public boolean isExpired() {
		return false;
	}
	
	public float getRemaining() {
		return duration - elapsed;
	}
}
