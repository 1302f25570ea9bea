// Stand-in for the graphics library's particle emitter: advance runs everyFrame each frame and
// emit once per elapsed interval.
package com.fs.graphics.particle;

public abstract class BaseParticleEmitter {
	private float elapsed;

	public abstract void emit(float amount);

	public void everyFrame(float amount) {
	}

	public float getInterval() {
		return 0.1f;
	}

	public void advance(float amount) {
		everyFrame(amount);
		elapsed += amount;
		float interval = getInterval();
		while (interval > 0 && elapsed >= interval) {
			elapsed -= interval;
			emit(interval);
		}
	}
}
