/*
 * Defines the per-frame lifecycle of a combat object: setup, advance, expiry check and cleanup. It
 * also covers its AI, its position and motion, whether it is a ghost, and how it takes damage.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.collision.DamageInfo;

import org.lwjgl.util.vector.Vector2f;

public interface CombatEntity extends CombatEntityAPI {

	public AI getAI();
	public void setAI(AI ai);

	public void advance(float amount);
	
	/**
	 * Can be asked if it's time for the object to be removed.
	 */
	public boolean isExpired();
	
	public void cleanup();
	
	public void init();
	
	public Vector2f getLocation();
	public Vector2f getVelocity();
	public float getMass();
	public float getCollisionRadius();
	public CollisionClass getCollisionClass();
	public int getOwner();
	public float getFacing();
	/**
	 * Whether the entity has been taken out of the combat engine.
	 */
	public boolean wasRemoved();

	public boolean isGhost();
	public void setGhost(boolean ghost);

	/**
	 * Returns the outcome of applying damage at the given point.
	 */
	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind, float timeElapsed, Object source);
}
