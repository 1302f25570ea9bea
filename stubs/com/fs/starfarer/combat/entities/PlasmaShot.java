// Stand-in for the game's plasma shot: a slow energy bolt, removed by the collision code when it
// is destroyed by a hit.
package com.fs.starfarer.combat.entities;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

/**
 * Deals its fixed damage to whatever it touches, asks to explode and is destroyed by any
 * collision; hits on it change nothing.
 */
public class PlasmaShot extends BaseEntity implements Collidable {
	private final Ship source;
	private final DamageInfo damage;

	public PlasmaShot(Ship source, DamageInfo damage) {
		this.source = source;
		this.damage = damage;
		setCollisionClass(CollisionClass.PROJECTILE_FF);
		setCollisionRadius(10f);
		setMass(1f);
	}

	public DamageInfo getDamage(Vector2f point, CombatEntity entity) { return damage; }
	public CollisionResponse notifyDealtDamage(Vector2f point, com.fs.starfarer.combat.entities.ship.DamageInfo result, CombatEntity victim) { return CollisionResponse.EXPLODE; }
	public boolean isDestroyedByCollision(CombatEntity with) { return true; }
	public Ship getSourceShip() { return source; }
	public boolean isFromMissile() { return false; }
	public WeaponAPI getWeapon() { return null; }
	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind, float timeElapsed, Object src) {
		return new com.fs.starfarer.combat.entities.ship.DamageInfo();
	}
}
