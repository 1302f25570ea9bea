// Stand-in for the graphics library's animation: progress runs from 0 to 1 over the duration as
// its owner advances it.
package com.fs.graphics.anim;

public class BaseAnimation {
	private float duration = 1f;
	private float elapsed = 0f;

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	public void advance(float amount) {
		elapsed += amount;
	}

	public float getProgress() {
		if (duration <= 0) return 1f;
		return Math.min(1f, Math.max(0f, elapsed / duration));
	}

	public boolean isDone() {
		return getProgress() >= 1f;
	}
}
