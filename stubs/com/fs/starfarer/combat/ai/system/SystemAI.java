// Stand-in for the engine's ship-system AI interface: decides each frame whether to use the system.
package com.fs.starfarer.combat.ai.system;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.BaseShipSystem;

import org.lwjgl.util.vector.Vector2f;

public interface SystemAI {
	void advance(float amount, Vector2f attackLoc, Vector2f attackFacing, Ship target);
	BaseShipSystem getSystem();
}
