// Stand-in for the game's spawner of spec-defined objects: here a damaging explosion (of the spec's
// radius, duration and full damage), put on the combat engine.
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.DamagingExplosion;
import com.fs.starfarer.combat.entities.Ship;

import org.lwjgl.util.vector.Vector2f;

public class SpecSpawner {
	public static Object spawn(Ship source, Object weapon, DamagingExplosionSpec spec, Vector2f loc, float facing, Vector2f vel) {
		DamagingExplosion exp = new DamagingExplosion(source, new DamageInfo(spec.getMaxDamage(), false, spec.getDamageType()), loc, spec.getRadius(), spec.getDuration());
		exp.getVelocity().set(vel);
		if (CombatEngine.getInstance() != null) CombatEngine.getInstance().addObject(exp);
		return exp;
	}
}
