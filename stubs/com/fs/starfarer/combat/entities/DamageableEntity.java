// Stand-in for the combat engine's damageable-entity contract: something that takes a hit and
// reports what it took.
package com.fs.starfarer.combat.entities;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.combat.collision.DamageInfo;

public interface DamageableEntity {
	com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind, float timeElapsed, Object source);
}
