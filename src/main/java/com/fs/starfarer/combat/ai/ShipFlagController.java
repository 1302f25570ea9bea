/*
 * Sets and clears shipwide AI flags for one ship, mainly whether to keep shields down and whether
 * to back off from its target. The checks that clear DO_NOT_USE_SHIELDS run on every call.
 * Everything else runs only when the IntervalTracker reports an elapsed interval. That later part
 * reads five-second smoothed ship statistics, the ship's personality and the fleet managers of
 * both sides. From these it decides whether to set or clear the shield flag and whether to set
 * BACK_OFF, BACK_OFF_MIN_RANGE and STANDING_OFF_VS_SHIP_ON_MAP_BORDER.
 */
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.SmoothedStats;
import com.fs.starfarer.combat.entities.ship.FighterBays;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import org.lwjgl.util.vector.Vector2f;

public class ShipFlagController {
	private Ship ship;
	private AIContext aic;
	private MovementController movement;
	private Maneuver.ManeuverOwner owner;
	private IntervalTracker interval = new IntervalTracker(0.25f, 0.75f);
	
	private ShipwideAIFlags flags;
	
	public ShipFlagController(Ship ship, AIContext aiContext, MovementController movement, Maneuver.ManeuverOwner owner, ShipwideAIFlags flags) {
		this.ship = ship;
		this.aic = aiContext;
		this.movement = movement;
		this.owner = owner;
		// Flags come from the owner rather than from the flags argument, so this controller writes
		// to the same flag set the owner reads.
		this.flags = owner.getAIFlags();
	}
	
	public void advance(float amount) {
		// Set when any of the first three checks clears the shield flag, and then it stops the
		// later branch from setting the flag again in the same call.
		boolean shieldFlagCleared = false;
		// The threshold is 150 per hull size ordinal, so ordinal 2 gives 300, while ordinal 0
		// gives 0 and is low only at negative hitpoints.
		boolean lowHull = ship.getHitpoints() < 150f * ship.getHullSize().ordinal();
		if (lowHull && aic.getDangerLevel() > 0f) {
			flags.unsetFlag(AIFlags.DO_NOT_USE_SHIELDS);
			shieldFlagCleared = true;
		}
		if (movement.getManeuver() != null) {
			flags.unsetFlag(AIFlags.DO_NOT_USE_SHIELDS);
			shieldFlagCleared = true;
		}
		if (owner.getEval().isThreatened()) {
			flags.unsetFlag(AIFlags.DO_NOT_USE_SHIELDS);
			shieldFlagCleared = true;
		}
		
		
		ShipEvaluation eval = owner.getEval();
		// Example: with 1000 hitpoints and an average armor fraction of 0.5, the threshold is 1000
		// * (0.10 + 0.05) * 0.25 = 37.5. The same threshold is reused below for shouldLowerShields
		// and armorLow.
		float dangerThreshold = ship.getHitpoints() * (0.10f + ship.getArmorGrid().getAverageArmorFraction() * 0.10f) * 0.25f;
		boolean dangerThresholdPassed = eval.getDamageRisk() > dangerThreshold;
		if (dangerThresholdPassed) {
			flags.unsetFlag(AIFlags.DO_NOT_USE_SHIELDS);
		}
		
		interval.advance(amount);
		// The checks above run every frame so danger can lift the shield ban at once; the
		// evaluation below runs only when the tracker's interval elapses.
		if (!interval.intervalElapsed()) return;
		
		float seconds = 5f;
		// Each stat is smoothed over the last 5 seconds, and the checks below read its value and
		// delta fields.
		SmoothedStats.StatValue fluxSmoothed = ship.getStatistics().getFluxStat().getSmoothed(seconds);
		SmoothedStats.StatValue speedSmoothed = ship.getStatistics().getSpeedStat().getSmoothed(seconds);
		SmoothedStats.StatValue fluxDeltaSmoothed = ship.getStatistics().getFluxDeltaStat().getSmoothed(seconds);
		SmoothedStats.StatValue armorSmoothed = ship.getStatistics().getArmorStat().getSmoothed(seconds);
		SmoothedStats.StatValue hullSmoothed = ship.getStatistics().getHullStat().getSmoothed(seconds);
		
		boolean fluxMax = fluxSmoothed.value > 0.95f;
		boolean fluxZero = fluxSmoothed.value < 0.01f;
		// Hard flux must also be above 0.03, so soft flux alone never counts as stable or growing.
		boolean fluxStableOrGrowing = fluxDeltaSmoothed.delta > -0.02f && ship.getHardFluxLevel() > 0.03f;
		
		boolean speedGrowing = speedSmoothed.delta > 20f;
		boolean speedGrowingSlightly = speedSmoothed.delta > 5f;
		// True only while the speed stat is at its maximum and its delta lies between -2 and 5.
		boolean speedNotChangingMuch = speedSmoothed.delta > -2f && speedSmoothed.delta < 5f && ship.getStatistics().getSpeedStat().isAtMax();
		boolean hadTargetRecently = movement.getManeuver() != null || eval.isThreatened();
		
		float armor = armorSmoothed.value;
		float hull = hullSmoothed.value;
		
		boolean armorLow = armor > dangerThreshold;
		
		
		boolean hasPhaseCloak = ship.getPhaseCloak() != null;
		boolean hasShields = ship.getShield() != null;
		// With no shield, the unfold time defaults to 2. An omni shield's time is quartered, so
		// 1.0 becomes 0.25.
		float shieldUnfoldTime = 2f;
		if (hasShields) {
			shieldUnfoldTime = ship.getShield().getUnfoldTime();
			if (ship.getShield().isOmni()) {
				shieldUnfoldTime = shieldUnfoldTime * 0.25f;
			}
		}
		int timeExists = AIUtils.getShieldTime(ship, shieldUnfoldTime);
		
		// Any positive shield time from AIUtils, any damage risk above the threshold, the armor
		// test, an active maneuver or a threat forbids lowering.
		boolean shouldLowerShields = !dangerThresholdPassed && !armorLow && !hadTargetRecently && timeExists <= 0;
		
		// Only a ship with a shield and no phase cloak is handled here, and only in a call where
		// no earlier check cleared the flag. If no branch matches and lowering is allowed, the
		// flag keeps its current state.
		if (!shieldFlagCleared && !hasPhaseCloak && hasShields) {
			if (fluxMax && !speedGrowing && shouldLowerShields &&
					(fluxStableOrGrowing || ship.getShield().isOff() && ship.getFluxLevel() > 0.01f)) {
				flags.setFlag(AIFlags.DO_NOT_USE_SHIELDS, 1f);
			} else if (speedGrowingSlightly && shouldLowerShields &&
					(fluxStableOrGrowing || ship.getShield().isOff() && ship.getFluxLevel() > 0.01f)) {
				flags.setFlag(AIFlags.DO_NOT_USE_SHIELDS, 1f);
			} else if (!shouldLowerShields) {
				flags.unsetFlag(AIFlags.DO_NOT_USE_SHIELDS);
			}
		}
		
		String personality = AIUtils.getPersonality(ship);
		boolean reckless = "reckless".equals(personality);
		boolean aggressive = "aggressive".equals(personality);
		boolean steady = "steady".equals(personality);
		boolean cautious = "cautious".equals(personality);
		boolean timid = "timid".equals(personality);
		
		// An elite ship is always treated as reckless, whatever its personality string.
		if (AIUtils.isElite(ship)) {
			reckless = true;
			cautious = timid = 
					steady = aggressive = false;
		}
		
		Ship shipTarget = findTarget(ship);
		
		
		// back off when idle and out of attack range of the target
		
		int side = 0;
		// side is the opposing fleet: owner 0 looks at fleet 1, and any other owner looks at fleet
		// 0. escaping is true when that fleet's goal is ESCAPE.
		if (ship.getOwner() == 0) side = 1;
		CombatFleetManager fleetManager = CombatEngine.getInstance().getFleetManager(side);
		boolean escaping = fleetManager != null && fleetManager.getGoal() == FleetGoal.ESCAPE ? true : false;
		
		// With no attack AI, totalRange stays 0, so any target closer than 3000 triggers BACK_OFF,
		// which lasts a random 1 to 6 seconds.
		if (shipTarget != null && fluxZero && speedNotChangingMuch && !escaping) {
			float totalRange = 0f;
			if (owner.getAttackAI() != null) {
				// Example: attack range 800, margin 50 and collision radius 100 give 800 + 50 + 75
				// + 100 = 1025.
				totalRange = owner.getAttackAI().getAttackRange() + AIUtils.getRangeMargin(ship.getLocation(), shipTarget, true) + 
						(ship.getCollisionRadius() * 0.75f) + 100f;
			}
			float dist = Misc.getDistance(shipTarget.getLocation(), ship.getLocation());
			if (dist > totalRange && dist < 3000f) {
				flags.setFlag(AIFlags.BACK_OFF, 1f + (float) Math.random() * 5f);
			}
		} 
		
		
		if (shipTarget != null) {
			boolean nonCombat = ship.isNonCombat(true);
			
			boolean flankedEnemy = false;
			boolean enemyPhaseCloaked = false;
			boolean onlyFighters = false;
			
			Vector2f dir = Vector2f.sub(ship.getLocation(), shipTarget.getLocation(), new Vector2f());
			Utils.normalise(dir);
			// dir points from the target to this ship, so a dot product below -0.67 with the
			// target's facing means this ship is behind it.
			float dot = Vector2f.dot(dir, Utils.angleToVector(shipTarget.getFacing()));
			if (dot < -0.67f) {
				flankedEnemy = true;
			}
			CombatFleetManager enemyFleetManager = CombatEngine.getInstance().getFleetManager(shipTarget.getOriginalOwner());
			// Against a fleet whose goal is ESCAPE, being anywhere in the target's rear half (dot
			// < 0) counts as flanking.
			if (enemyFleetManager != null && enemyFleetManager.getGoal() == FleetGoal.ESCAPE && dot < 0f) {
				flankedEnemy = true;
			}
			
			
			boolean isSmaller = ship.getHullSize().ordinal() < shipTarget.getHullSize().ordinal() && 
					(!shipTarget.getVariant().isNonCombat() || nonCombat);
			boolean isSameSpeedAtLeast = AIUtils.getCurrentSpeed(shipTarget) < ship.getEngineController().getEffectiveMaxSpeed() + 30f;
			// && binds tighter than ||, so this reads as (overloaded or venting with enough time
			// left) or (phased with flux level above 0.8).
			boolean overloadedOrVenting = shipTarget.getFluxTracker().isOverloadedOrVenting() && 
									(shipTarget.getFluxTracker().getOverloadTimeRemaining() > 3f || 
									 shipTarget.getFluxTracker().getTimeToVent() > 4f)
									 || 
									shipTarget.isPhased() && shipTarget.getFluxLevel() > 0.8f;
			boolean outgunnedByLargeMargin = hull > armor * 3f && hull > 33f * shipTarget.getHullSize().ordinal() && !lowHull;
			CombatFleetManager fm = CombatEngine.getInstance().getFleetManager(ship.getOriginalOwner());
			
			// Only ships that are not aggressive or reckless, or any ship with low hull, run this
			// check. They must be smaller than a non-fighter target and able to keep pace with it.
			// Flanking, an own phase cloak, escaping, a disabled target or a large hull margin
			// each skip it.
			if ((!(aggressive || reckless) || lowHull) && !flankedEnemy && !hasPhaseCloak && !escaping && !shipTarget.isFighter() && 
					isSmaller && !overloadedOrVenting && isSameSpeedAtLeast && !outgunnedByLargeMargin && fm != null) {
				
				float backoffSq = 0f;
				float countSq = 0f;
				// Builds a threat-weighted average of how far each qualifying deployed fleetmate
				// stands beyond its own effective range of the target.
				for (CombatFleetManager.CombatFleetMember member : fm.getDeployed()) {
					Ship o = member.getShip();
					if (o == ship) continue;
					if (o.isHulk() || o.isFighter()) continue;
					Ship otherShipTarget = findTarget(o);
					if (otherShipTarget != null && otherShipTarget != shipTarget) {
						continue; // focusing on a different target - no point worrying
					}
					if (o.isNonCombat(true) || AIUtils.areAllied(o, ship)) continue;
					
					float dist = Utils.distance(shipTarget.getLocation(), o.getLocation());
					float strength = AIUtils.getThreatWeight(o);
					
					if (dist > 7500f) continue;
					float range = getEffectiveRange(aic, o);
					// Example: a ship 1200 from the target with range 800 and weight 2 adds 800 to
					// backoffSq and 2 to countSq.
					backoffSq += (dist - range) * strength;

					countSq += strength;
				}
				
				float range = Utils.distance(shipTarget.getLocation(), ship.getLocation());
				range = range - getEffectiveRange(aic, ship);
				// The minimum margin is 300, or 100 when cautious and 10 when timid, and it is
				// halved for a ship with neither shields nor a phase cloak.
				float backoffSqMin = 300f;
				if (cautious) backoffSqMin = 100f;
				if (timid) backoffSqMin = 10f;
				if (!hasShields && !hasPhaseCloak) backoffSqMin *= 0.5f;
				
				if (countSq > 0f) {
					float avgDist = backoffSq / countSq;
					
					// Example: avgDist 900, own gap 400, minimum 300: 500 > 300 and 900 > 300, so
					// BACK_OFF is set.
					if (avgDist - range > backoffSqMin && avgDist > backoffSqMin) {
						flags.setFlag(AIFlags.BACK_OFF, 1f);
					}
				}
			}
			
			
				
			Ship target = shipTarget;
			// A fighter target is replaced by its wing's source ship, so the border check looks at
			// the carrier.
			if (target != null && target.isFighter() && target.getWing() != null && target.getWing().getSourceShip() != null) {
				target = target.getWing().getSourceShip();
			}
			// stand off from targets that sit at the map border
			if (CombatEngine.getInstance().getVeryRecentCornerCheeseTargets().contains(target)) {
				float extraRange = 0f;
				
				if (!target.getLaunchBays().isEmpty() && target.getCurrentCR() > 0f) {
					for (FighterBays.LaunchBay bay : target.getLaunchBays()) {
						if (bay.getWing() == null) continue;
						// Only wings with a range beyond 1500 add distance. For example, a wing
						// range of 2500 raises the stand-off from 3700 to 4700. A carrier whose CR
						// is 0 or less adds nothing.
						extraRange = Math.max(extraRange, bay.getWing().getRange() - 1500f);
					}
				}
				flags.setFlag(AIFlags.BACK_OFF, 1f);
				// The custom value passed with this flag is the minimum stand-off distance.
				flags.setFlag(AIFlags.BACK_OFF_MIN_RANGE, 1f, new Float(3700f + extraRange));
				flags.setFlag(AIFlags.STANDING_OFF_VS_SHIP_ON_MAP_BORDER, 1f);
			}
		}
	}
	
	/**
	 * Tries the ship's own target first, then a Ship stored as its MANEUVER_TARGET custom value,
	 * then the nearest enemy. It is used both for this ship and for each fleetmate in the crowd
	 * check.
	 */
	protected Ship findTarget(Ship ship) {
		if (ship.getShipTarget() != null) return ship.getShipTarget();
		
		Object test = ship.getAIFlags().getCustom(AIFlags.MANEUVER_TARGET);
		if (test instanceof Ship) {
			return (Ship)test;
		}
		return AIUtils.findNearestEnemy(ship, true);
	}
	
	/**
	 * Uses the attack AI's range when the ship runs a BasicShipAI that has an attack AI; otherwise
	 * it uses the range from the AIContext evaluation.
	 */
	public static float getEffectiveRange(AIContext aic, Ship ship) {
		if (ship.getAI() instanceof BasicShipAI) {
			BasicShipAI ai = (BasicShipAI) ship.getAI();
			if (ai.getAttackAI() != null) {
				return ai.getAttackAI().getRange();
			}
		}
		return aic.getEvaluation(ship).getRange();
	}
}
