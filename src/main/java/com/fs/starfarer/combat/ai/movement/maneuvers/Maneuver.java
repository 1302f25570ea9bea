/*
 * Contract for one movement behaviour: advance updates its state, issueCommands turns that state
 * into ship commands, and the facing getters report where it wants to point. ManeuverOwner is the
 * controlling AI a maneuver queries for ranges, config, flags, the attack AI and the attacking
 * group.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.AIContext;
import com.fs.starfarer.combat.ai.ShieldAI;
import com.fs.starfarer.combat.ai.ShipEvaluation;
import com.fs.starfarer.combat.ai.attack.AttackAIModule;
import com.fs.starfarer.combat.ai.attack.AttackingGroup;
import com.fs.starfarer.combat.ai.attack.WeaponEvaluation;
import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.systems.WeaponGroup;

import org.lwjgl.util.vector.Vector2f;

public interface Maneuver {

	public interface ManeuverOwner {
		void cancelCurrentManeuver();
		Vector2f getLocation();
		boolean isFighter();
		float getCollisionRadius();
		float getOptimalNonMissileRange();
		ShipAIConfig getConfig();
		void setMaxTargetRange(float max);
		
		ShipwideAIFlags getAIFlags();
		AIContext getThreatEvaluator();
		AttackAIModule getAttackAI();
		MovementController getFlockingAI();
		ShieldAI getShieldAI();
		
		float getMaxFiringRange();
		boolean doesShipVelocityMatterForAim();
		
		ShipEvaluation getEval();
		
		boolean keepTarget();
		
		AttackingGroup getAttackingGroup();
		
		WeaponEvaluation getEvaluationFor(WeaponGroup weaponGroup);
	}
	
	/**
	 * Float.MAX_VALUE; the queue and PursuitManeuver use the same value to mean no facing or no
	 * speed limit.
	 */
	public final static float UNLIMITED = Float.MAX_VALUE;
	
	void advance(float amount);

	boolean isInterruptible();

	void issueCommands();
	
	float getDesiredFacing();
	
	/**
	 * Facing before getDesiredFacing adjusts it, as PursuitManeuver's backing-off flip shows.
	 */
	float getBaseFacing();
	
	CombatEntity getTarget();

}
