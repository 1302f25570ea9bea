// Stand-in for the engine's engine-AI interface: turns a desired heading, speed and facing into
// ship commands each frame.
package com.fs.starfarer.combat.ai.movement;

public interface EngineAI {
	void setDesiredHeading(float heading, float speedFraction);
	void setDesiredFacing(float facing);
	void setAvoidingCollision(boolean avoiding);
	void advance(float amount);
}
