// Stand-in for the game's damaging explosion: a short-lived blast area that damages each entity it
// touches once; for the rest of its duration it only fades.
package com.fs.starfarer.combat.entities;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

public class DamagingExplosion extends BaseEntity implements Collidable {
	private final Ship source;
	private final DamageInfo damage;
	private float life;
	private final Set<CombatEntity> hit = new HashSet<CombatEntity>();

	public DamagingExplosion(Ship source, DamageInfo damage, Vector2f loc, float radius, float duration) {
		this.source = source;
		this.damage = damage;
		this.life = duration;
		getLocation().set(loc);
		setCollisionRadius(radius);
		setCollisionClass(CollisionClass.MISSILE_FF);
	}

	@Override
	public void advance(float amount) { life -= amount; }
	@Override
	public boolean isExpired() { return life <= 0; }

	/** The full hit the first time an entity is touched; after that nothing. */
	public DamageInfo getDamage(Vector2f point, CombatEntity entity) {
		if (hit.add(entity)) return damage;
		return new DamageInfo(0f, true, damage.getType());
	}
	public CollisionResponse notifyDealtDamage(Vector2f point, com.fs.starfarer.combat.entities.ship.DamageInfo result, CombatEntity victim) { return CollisionResponse.PASS_THROUGH; }
	public boolean isDestroyedByCollision(CombatEntity with) { return false; }
	public Ship getSourceShip() { return source; }
	public boolean isFromMissile() { return true; }
	public WeaponAPI getWeapon() { return null; }
	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind, float timeElapsed, Object src) {
		return new com.fs.starfarer.combat.entities.ship.DamageInfo();
	}
}
