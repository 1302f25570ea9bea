// Stand-in for the game's hit effects: a spray of sparks where a hit landed, sized by the damage.
package com.fs.starfarer.combat.entities.ship.effects;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.EmitterFactory;
import com.fs.starfarer.combat.entities.ship.DamageInfo;

public class ShipImpactEffects {
	public static void applyImpactEffects(DamageInfo result, Vector2f point, Vector2f velocity) {
		CombatEngine engine = CombatEngine.getInstance();
		if (engine == null || result == null) return;
		int count = (int) Math.min(10f, Math.max(1f, result.getDamage() / 10f));
		engine.addAnimation(EmitterFactory.createImpactEmitter(point, engine.getSmoothParticles(), count));
	}
}
