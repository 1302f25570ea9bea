/*
 * Declares the weapon contract that ship systems work with, adding queries for identity, aim,
 * range, charge, ammo and cooldown, firing mode, damage and disabled state to ShipControl and
 * WeaponAPI. WeaponGroupSystem steps each weapon through the advance method it inherits from its
 * parent interfaces, reads getRange to report the system's range and uses isFiring to decide
 * whether the system is active. The ammo methods and the cooldown setter let outside code reset or
 * change a weapon's readiness without firing it.
 */
package com.fs.starfarer.combat.systems;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.ShipControl;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.ship.modules.DamageTracker;
import com.fs.starfarer.combat.entities.ship.trackers.CountdownTracker;
import com.fs.starfarer.combat.entities.ship.trackers.PivotTracker;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public interface ShipWeapon extends ShipControl, WeaponAPI {
	String getId();
	WeaponType getType();
	WeaponSize getSize();
	void setPD(boolean pd);
	PivotTracker getAimTracker();
	float distanceFromArc(Vector2f point);
	boolean isAlwaysFire();
	void setGlowAmount(float glowAmount, Color glowColor);
	float getCurrSpread();
	float getCurrAngle();
	float getRange();
	float getDisplayArcRadius();
	float getChargeLevel();
	float getTurnRate();
	float getProjectileSpeed();
	String getDisplayName();
	
	int getAmmo();
	int getMaxAmmo();
	void resetAmmo();
	float getCooldownRemaining();
	float getCooldown();
	CountdownTracker getAmmoTracker();
	void setRemainingCooldownTo(float seconds);
	
	boolean isBeam();
	boolean isBurstBeam();
	boolean isPulse();
	boolean requiresFullCharge();
	boolean usesAmmo();
	boolean usesEnergy();
	boolean hasAIHint(AIHints hint);
	
	CollisionClass getProjectileCollisionClass();
	void beginSelectionFlash();
	
	DamageType getDamageType();
	DamageInfo getDamage();
	float getFluxCostToFire();
	
	BaseWeaponSpec getSpec();
	boolean isDisabled();
	boolean isFiring();
	
	boolean isInBurst();
	DamageTracker getDamageTracker();
}
