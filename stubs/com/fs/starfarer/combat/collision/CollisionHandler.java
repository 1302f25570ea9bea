// Stand-in for the combat engine's collision handler contract: resolves one contact between two
// objects, and is advanced each frame.
package com.fs.starfarer.combat.collision;

import org.lwjgl.util.vector.Vector2f;

public interface CollisionHandler {
	void handleCollision(Object object1, Object object2, Vector2f point, boolean firstFrameCollision1, boolean firstFrameCollision2, float elapsed);
	void advance(float amount);
}
