// Stand-in for the engine's AI interface: what the engine advances each frame for a ship, missile
// or projectile that has an AI.
package com.fs.starfarer.combat.ai;

public interface AI {
	void advance(float amount);
	void render();
}
