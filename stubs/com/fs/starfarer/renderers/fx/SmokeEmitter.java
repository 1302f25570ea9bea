// Stand-in for the engine's smoke emitter; only the interface of what emits smoke is used here.
package com.fs.starfarer.renderers.fx;

import org.lwjgl.util.vector.Vector2f;

public class SmokeEmitter {
	public interface Emitter {
		float getFacing();
		Vector2f getLocation();
		boolean isDone();
	}
}
