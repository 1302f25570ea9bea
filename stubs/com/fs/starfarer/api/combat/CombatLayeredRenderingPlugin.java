// Stand-in for the game API's layered rendering plugin: custom code run and drawn as a combat
// entity.
package com.fs.starfarer.api.combat;

import java.util.EnumSet;

import com.fs.starfarer.combat.CombatViewport;

public interface CombatLayeredRenderingPlugin {
	void init();
	void advance(float amount);
	void cleanup();
	boolean isExpired();
	EnumSet<CombatEngineLayers> getActiveLayers();
	float getRenderRadius();
	void render(CombatEngineLayers layer, CombatViewport viewport);
}
