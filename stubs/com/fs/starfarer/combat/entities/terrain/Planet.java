// Stand-in for the engine's planet or star on the battlefield: a fixed body, possibly a star, and
// possibly only in the background (out of reach).
package com.fs.starfarer.combat.entities.terrain;

import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.CombatEntity;

import org.lwjgl.util.vector.Vector2f;

/**
 * A fixed body that does nothing when advanced, never expires and takes no damage. Its mass is
 * Float.MAX_VALUE, its collision class NONE and its owner 100. Every setter except setGhost
 * ignores its argument, and applyDamage returns null.
 */
public class Planet implements CombatEntity {
	private final Vector2f location = new Vector2f();
	private final Vector2f velocity = new Vector2f();
	private final float radius;
	private final boolean star;
	private final boolean backgroundPlanet;
	private boolean ghost;

	public Planet(Vector2f location, float radius, boolean star, boolean backgroundPlanet) {
		this.location.set(location);
		this.radius = radius;
		this.star = star;
		this.backgroundPlanet = backgroundPlanet;
	}

	public boolean isStar() { return star; }
	public boolean isBackgroundPlanet() { return backgroundPlanet; }

	public AI getAI() { return null; }
	public void setAI(AI ai) {}
	public void advance(float amount) {}
	public boolean isExpired() { return false; }
	public void cleanup() {}
	public void init() {}
	public Vector2f getLocation() { return location; }
	public Vector2f getVelocity() { return velocity; }
	public float getMass() { return Float.MAX_VALUE; }
	public float getCollisionRadius() { return radius; }
	public CollisionClass getCollisionClass() { return CollisionClass.NONE; }
	public int getOwner() { return 100; }
	public float getFacing() { return 0f; }
	public boolean wasRemoved() { return false; }
	public void setFacing(float facing) {}
	public float getAngularVelocity() { return 0f; }
	public void setAngularVelocity(float angVel) {}
	public void setOwner(int owner) {}
	public void setCollisionRadius(float radius) {}
	public void setCollisionClass(CollisionClass collisionClass) {}
	public float getHitpoints() { return 0f; }
	public float getMaxHitpoints() { return 0f; }
	public float getHullLevel() { return 1f; }
	public void setMass(float mass) {}
	public ShieldAPI getShield() { return null; }
	public BoundsAPI getExactBounds() { return null; }
	public boolean isGhost() { return ghost; }
	public void setGhost(boolean ghost) { this.ghost = ghost; }
	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind, float timeElapsed, Object parentUtil) {
		return null;
	}
}
