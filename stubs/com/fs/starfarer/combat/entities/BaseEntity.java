// Stand-in for the combat engine's base entity: position, motion, size, owner and hitpoints of a
// plain combat object, which the engine moves by its velocity each frame.
package com.fs.starfarer.combat.entities;

import java.util.EnumSet;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatViewport;
import com.fs.starfarer.combat.ai.AI;

/**
 * Keeps position, motion, health and AI in plain fields, and getLocation and getVelocity hand out
 * the live vectors, so callers move the entity by changing them. The lifecycle hooks are empty and
 * isExpired is false, so subclasses override advance and isExpired. wasRemoved asks the engine
 * whether the entity is still in play.
 */
public abstract class BaseEntity implements CombatEntity, DamageableEntity, CombatEntityAPI {
	private final Vector2f location = new Vector2f();
	private final Vector2f velocity = new Vector2f();
	private float facing;
	private float angularVelocity;
	private float collisionRadius;
	private CollisionClass collisionClass = CollisionClass.NONE;
	private int owner;
	private float mass;
	private float hitpoints;
	private float maxHitpoints;
	private AI ai;
	private boolean ghost;

	public BaseEntity() {
	}

	public void init() {}
	public void advance(float amount) {}
	public void cleanup() {}
	public boolean isExpired() { return false; }
	public boolean wasRemoved() { return CombatEngine.getInstance() == null || !CombatEngine.getInstance().isInPlay(this); }
	public EnumSet<CombatEngineLayers> getActiveLayers() { return EnumSet.noneOf(CombatEngineLayers.class); }
	public void render(CombatEngineLayers layer, CombatViewport viewport) {}

	public AI getAI() { return ai; }
	public void setAI(AI ai) { this.ai = ai; }
	public boolean isGhost() { return ghost; }
	public void setGhost(boolean ghost) { this.ghost = ghost; }
	public Vector2f getLocation() { return location; }
	public Vector2f getVelocity() { return velocity; }
	public float getFacing() { return facing; }
	public void setFacing(float facing) { this.facing = facing; }
	public float getAngularVelocity() { return angularVelocity; }
	public void setAngularVelocity(float angularVelocity) { this.angularVelocity = angularVelocity; }
	public float getCollisionRadius() { return collisionRadius; }
	public void setCollisionRadius(float collisionRadius) { this.collisionRadius = collisionRadius; }
	public CollisionClass getCollisionClass() { return collisionClass; }
	public void setCollisionClass(CollisionClass collisionClass) { this.collisionClass = collisionClass; }
	public int getOwner() { return owner; }
	public void setOwner(int owner) { this.owner = owner; }
	public float getMass() { return mass; }
	public void setMass(float mass) { this.mass = mass; }
	public float getHitpoints() { return hitpoints; }
	/** Also raises the maximum the first time, so a new entity starts at full health. */
	public void setHitpoints(float hitpoints) {
		this.hitpoints = hitpoints;
		if (maxHitpoints <= 0) maxHitpoints = hitpoints;
	}
	public float getMaxHitpoints() { return maxHitpoints; }
	public void setMaxHitpoints(float maxHitpoints) { this.maxHitpoints = maxHitpoints; }
	public float getHullLevel() { return maxHitpoints <= 0 ? 0f : hitpoints / maxHitpoints; }
	public ShieldAPI getShield() { return null; }
	public BoundsAPI getExactBounds() { return null; }
}
