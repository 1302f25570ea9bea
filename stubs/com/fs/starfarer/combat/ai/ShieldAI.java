// Stand-in for the engine's shield AI interface: raises or lowers a ship's shield each frame.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.combat.entities.Ship;

import org.lwjgl.util.vector.Vector2f;

public interface ShieldAI {
	void advance(float amount, AIContext context, Vector2f attackLoc, Object unused, Ship target);
}
