/*
 * Defines what a damage-dealing object must supply to the collision code: the damage it deals at a
 * point, its shape and motion, its ownership and origin, and how it reacts after hitting.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

import org.lwjgl.util.vector.Vector2f;

public interface Collidable {
	public enum CollisionResponse {
		REWIND_TO_LAST_FRAME,
		PASS_THROUGH,
		EXPLODE,
	}
	public DamageInfo getDamage(Vector2f point, CombatEntity entity);
	/**
	 * Reports damage that was dealt and returns whether the object rewinds to its last frame,
	 * passes through or explodes.
	 */
	public CollisionResponse notifyDealtDamage(Vector2f point, com.fs.starfarer.combat.entities.ship.DamageInfo damage, CombatEntity victim);
	public boolean isDestroyedByCollision(CombatEntity with);
	public float getCollisionRadius();	
	public CollisionClass getCollisionClass();
	public Vector2f getLocation();
	public Vector2f getVelocity();
	public Ship getSourceShip();
	public int getOwner();
	public boolean isFromMissile();
	public WeaponAPI getWeapon();
}
