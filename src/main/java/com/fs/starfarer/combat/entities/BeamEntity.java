/*
 * Defines what collision and damage code needs from a beam: its segment endpoints, owner,
 * collision class, damage, weapon and impact mass. It adds notifications for a shortened beam and
 * for damage dealt, each passed the entity involved.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

import org.lwjgl.util.vector.Vector2f;

public interface BeamEntity extends Collidable {
	/**
	 * Start/origin point
	 */
	public abstract Vector2f getFrom();
	/**
	 * End/target point
	 */
	public abstract Vector2f getTo();
	public abstract Object getSource();
	
	public abstract DamageInfo getDamageInfo();
	public void setDamage(DamageInfo damage);
	public void setSource(ShipAPI source);
	public void setImpactMass(float impactMass);
	public void render();

	public abstract WeaponAPI getWeapon();
	public abstract float getImpactMass();

	public abstract CollisionClass getCollisionClass();
	
	public abstract int getOwner();
	
	/**
	 * Called when this beam is shortened.
	 */
	public void wasShortened(Vector2f newFrom, Vector2f newTo, CombatEntity target);
	
	public abstract boolean pierces(CollisionClass target);

	public boolean canCauseInsideBoundsCollision();

}
