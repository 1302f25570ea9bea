// Stand-in for the public API's broadphase grid interface: objects are added and removed with a
// box (center, width, height), and a box query returns what may overlap it.
package com.fs.starfarer.api.combat;

import java.util.Iterator;

import org.lwjgl.util.vector.Vector2f;

public interface CollisionGridAPI {
	void addObject(Object object, Vector2f loc, float objWidth, float objHeight);

	void removeObject(Object object, Vector2f loc, float objWidth, float objHeight);

	Iterator<Object> getCheckIterator(Vector2f loc, float checkWidth, float checkHeight);
}
