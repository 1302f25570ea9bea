/*
 * Samples a ship's condition roughly once per interval into value trackers that other code reads.
 * Samples cover hull, average armor fraction, flux, hard flux, distance to the nearest enemy,
 * whether the AI is backing off, and damage taken and dealt. Damage records are pushed between
 * samples through addThreat and addTarget. At the next sample they are summed and cleared, so each
 * sample covers only damage since the previous one. Every sample is passed with the measured
 * interval duration.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.ship.DamageInfo;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import java.util.ArrayList;
import java.util.List;

public class ShipStateTracker {

	private Ship ship;
	private ValueTracker hullLevel = new ValueTracker();
	private ValueTracker armorLevel = new ValueTracker();
	private ValueTracker fluxLevel = new ValueTracker();
	private ValueTracker hardFluxLevel = new ValueTracker();
	private ValueTracker enemyDistance = new ValueTracker();
	private ValueTracker backingOff = new ValueTracker();
	private ValueTracker threatDps = new ValueTracker();
	private ValueTracker targetDps = new ValueTracker();
	/**
	 * Unlike the other trackers, this one is constructed with the argument 60 and receives dealt
	 * damage excluding EMP.
	 */
	private ValueTracker targetDpsAverage = new ValueTracker(60);
	
	private IntervalTracker intervalTracker = new IntervalTracker(0.75f, 1.25f);
	
	private List<DamageInfo> threats = new ArrayList<DamageInfo>();
	private List<DamageInfo> targets = new ArrayList<DamageInfo>();
	
	public ShipStateTracker(Ship ship) {
		this.ship = ship;
	}
	
	public void update(float amount) {
		intervalTracker.advance(amount);
		if (intervalTracker.intervalElapsed()) { // advances at approximately 1 Hz
			float duration = intervalTracker.getIntervalDuration();
			hullLevel.addSample(ship.getHullLevel(), duration);
			armorLevel.addSample(ship.getArmorGrid().getAverageArmorFraction(), duration);
			fluxLevel.addSample(ship.getFluxLevel(), duration);
			hardFluxLevel.addSample(ship.getHardFluxLevel(), duration);
			
			Ship nearestEnemy = AIUtils.findNearestEnemy(ship, ShipAPI.HullSize.FRIGATE, 3000f);
			// When no enemy is found, the sample is the 3000 search limit.
			float distance = 3000f;
			if (nearestEnemy != null) {
				// The gap subtracts only 75% of the summed collision radii; centres 1000 apart
				// with radii 100 and 200 give 1000 − 225 = 775, and overlaps clamp to 0.
				distance = Utils.getDistance(ship.getLocation(), nearestEnemy.getLocation()) -
						(ship.getCollisionRadius() + nearestEnemy.getCollisionRadius()) * 0.75f;
				if (distance < 0) distance = 0;
			}
			
			enemyDistance.addSample(distance, duration);
			
			AI plugin = ship.getAI(); 
			float backingOffAmount = 0f;
			// Recorded as 1 only when the AI is a ShipAIPlugin whose flags include BACKING_OFF,
			// otherwise 0.
			if (plugin instanceof ShipAIPlugin) {
				ShipwideAIFlags aiFlags = ((ShipAIPlugin) plugin).getAIFlags();
				if (aiFlags != null && aiFlags.hasFlag(ShipwideAIFlags.AIFlags.BACKING_OFF)) {
					backingOffAmount = 1f;
				}
			}
			backingOff.addSample(backingOffAmount, duration);
			
			float threatDpsLevel = 0f;
			float threatDpsLevelSansEmp = 0f;
			for (DamageInfo damage : threats) {
				// Threat and target totals add hull, EMP and flux damage.
				threatDpsLevel += damage.getDamage() + damage.getEmpDamage() + damage.getFluxDamage();
				threatDpsLevelSansEmp += damage.getDamage() + damage.getFluxDamage();
			}
			threatDps.addSample(threatDpsLevel, duration);
			
			float targetDpsLevel = 0f;
			float targetDpsLevelSansEmp = 0f;
			for (DamageInfo damage : targets) {
				targetDpsLevel += damage.getDamage() + damage.getEmpDamage() + damage.getFluxDamage();
				targetDpsLevelSansEmp += damage.getDamage() + damage.getFluxDamage();
			}
			targetDps.addSample(targetDpsLevel, duration);
			
			targetDpsAverage.addSample(targetDpsLevelSansEmp, duration);
			
			threats.clear();
			targets.clear();
		}
	}
	

	/**
	 * Records added here count toward the next sample only and are held until that sample clears
	 * them.
	 */
	public void addThreat(DamageInfo damage) {
		threats.add(damage);
	}
	
	public void addTarget(DamageInfo damage) {
		targets.add(damage);
	}
	
	public Ship getShip() {
		return ship;
	}

	public ValueTracker getTargetDpsAverage() {
		return targetDpsAverage;
	}

	public ValueTracker getHullLevel() {
		return hullLevel;
	}

	public ValueTracker getArmorLevel() {
		return armorLevel;
	}

	public ValueTracker getFluxLevel() {
		return fluxLevel;
	}

	public ValueTracker getEnemyDistance() {
		return enemyDistance;
	}
	
	public ValueTracker getHardFluxLevel() {
		return hardFluxLevel;
	}

	public ValueTracker getThreatDps() {
		return threatDps;
	}

	public ValueTracker getBackingOff() {
		return backingOff;
	}

	public ValueTracker getTargetDps() {
		return targetDps;
	}
}
