// Stand-in for the game's ballistic projectile: a shot that flies straight at its speed from its
// weapon, carries the weapon's damage and is gone when it hits or has flown its range.
package com.fs.starfarer.combat.entities;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

public class BallisticProjectile extends BaseEntity implements Collidable, DamageCarrier, com.fs.starfarer.combat.ai.ProximityFuseAI.Projectile {
	private final Ship source;
	private final WeaponAPI weapon;
	private final DamageInfo damage;
	private final float range;
	private float travelled;
	private boolean hit;

	public BallisticProjectile(Ship source, WeaponAPI weapon, DamageInfo damage, Vector2f from, float facing, float speed, float range) {
		this.source = source;
		this.weapon = weapon;
		this.damage = damage;
		this.range = range;
		getLocation().set(from);
		setFacing(facing);
		double rad = Math.toRadians(facing);
		getVelocity().set((float) Math.cos(rad) * speed, (float) Math.sin(rad) * speed);
		if (source != null) Vector2f.add(getVelocity(), source.getVelocity(), getVelocity());
		setOwner(source == null ? 0 : source.getOwner());
		setCollisionRadius(3f);
		setMass(1f);
		setCollisionClass(CollisionClass.PROJECTILE_FF);
	}

	@Override
	public void advance(float amount) {
		travelled += getVelocity().length() * amount;
	}

	@Override
	public boolean isExpired() {
		return hit || travelled > range;
	}

	public DamageInfo getDamage() { return damage; }
	public DamageInfo getDamage(Vector2f point, CombatEntity entity) { return damage; }

	public CollisionResponse notifyDealtDamage(Vector2f point, com.fs.starfarer.combat.entities.ship.DamageInfo result, CombatEntity victim) {
		hit = true;
		return CollisionResponse.EXPLODE;
	}

	public boolean isDestroyedByCollision(CombatEntity with) { return true; }
	public Ship getSourceShip() { return source; }
	public boolean isFromMissile() { return false; }
	public WeaponAPI getWeapon() { return weapon; }

	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind, float timeElapsed, Object src) {
		hit = true;
		return new com.fs.starfarer.combat.entities.ship.DamageInfo();
	}

	// What a proximity fuse reads.
	public Ship getSource() { return source; }
	/** Fading over the last tenth of its range. */
	public boolean isFading() { return travelled > range * 0.9f; }
	public boolean didDamage() { return hit; }
}
