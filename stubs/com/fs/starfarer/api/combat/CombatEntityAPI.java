// Stand-in for the game API's combat entity interface: position, motion, size, owner and health.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface CombatEntityAPI {
	Vector2f getLocation();
	Vector2f getVelocity();
	float getFacing();
	void setFacing(float facing);
	float getAngularVelocity();
	void setAngularVelocity(float angVel);
	int getOwner();
	void setOwner(int owner);
	float getCollisionRadius();
	void setCollisionRadius(float radius);
	CollisionClass getCollisionClass();
	void setCollisionClass(CollisionClass collisionClass);
	float getHitpoints();
	float getMaxHitpoints();
	float getHullLevel();
	float getMass();
	void setMass(float mass);
	ShieldAPI getShield();
	BoundsAPI getExactBounds();
}
