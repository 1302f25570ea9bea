// Stand-in for the engine's weapon-group controller interface.
package com.fs.starfarer.combat.ai.attack;

import com.fs.starfarer.combat.ai.AIContext;

import org.lwjgl.util.vector.Vector2f;

public interface GroupController {
	void advance(float amount, AIContext context, Vector2f target);
}
