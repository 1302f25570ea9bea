/*
 * Picks the facing offset that brings the most weapon value to bear and classifies it against an
 * alignment tolerance. aimAt records the shooting ship and target, calls chooseBroadside, which
 * samples candidate facings around the ship and scores each with computeFireCoverage, then
 * converts the chosen offset to a signed angle and sets aligned, targetLeft and targetRight.
 * chooseBroadside and computeFireCoverage read the ship and target fields, so aimAt must store
 * them first. A side preference is cached in the ship's AI flags so repeated calls break ties
 * toward the same broadside.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.combat.WeaponAPI.AIHints;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class TargetAim {
	private boolean aligned = false;
	private boolean targetLeft = false;
	private boolean targetRight = false;
	private float spareAngle = 0;
	private float spareSpeed = 0;
	private float spareTime = 0;
	private Ship ship;
	private Ship target;
	private float angleToTarget = 0;
	
	public void aimAt(Ship origin, Ship target, Maneuver.ManeuverOwner owner) {
		aimAt(origin, target, owner.getAttackAI().getAttackRange());
	}
	
	public void aimAt(Ship origin, Ship target, float attackRange) {
		this.ship = origin;
		this.target = target;
		
		// A null target returns after storing it, leaving the flags and angle from the previous
		// call.
		if (target == null) return;
		angleToTarget = chooseBroadside(1f, attackRange);
		
		// Offsets above 180 become negative: 350 turns into -10, which counts as right.
		if (angleToTarget > 180) {
			angleToTarget = -1f * ((360 - (angleToTarget)));
		}
		
		// Tolerance ends up 5 degrees for frigates and 10 for other hulls.
		float angTh = 15;
		angTh = 5;
		if (!origin.isFrigate()) angTh = 10;
		
		aligned = Math.abs(angleToTarget) <= angTh;
		targetLeft = angleToTarget > angTh;
		targetRight = angleToTarget < -angTh;
		if (aligned) {
			targetRight = false;
			targetLeft = false;
		}
	}
	
	public boolean isAligned() {
		return aligned;
	}

	public boolean isTargetLeft() {
		return targetLeft;
	}

	public boolean isTargetRight() {
		return targetRight;
	}
	
	public float getAngleOffset() {
		return Math.abs(angleToTarget);
	}
	
	// Samples facings every 10 degrees and returns the offset from the current facing
	// that brings the most weapon value to bear on a point at the given distance.
	public float chooseBroadside(float range, float spaceBuff) {
		float dist = spaceBuff;
		
		// A random side is used only when neither preference flag is set, and is then stored for a
		// random time of 30 to 60 so later calls agree.
		boolean preferLeft = (float) Math.random() > 0.5f;
		
		if (ship.getAIFlags().hasFlag(AIFlags.PREFER_LEFT_BROADSIDE)) {
			preferLeft = true;
		} else if (ship.getAIFlags().hasFlag(AIFlags.PREFER_RIGHT_BROADSIDE)) {
			preferLeft = false;
		} else {
			float time = 30f + 30f * (float) Math.random();
			if (preferLeft) {
				ship.getAIFlags().setFlag(AIFlags.PREFER_LEFT_BROADSIDE, time);
			} else {
				ship.getAIFlags().setFlag(AIFlags.PREFER_RIGHT_BROADSIDE, time);
			}
		}

		float bestLeftValue = 0;
		float bestLeftHeading = ship.getFacing();
		float bestLeftError = Float.MAX_VALUE;
		float bestRightValue = 0;
		float bestRightHeading = ship.getFacing();
		float bestRightError = Float.MAX_VALUE;
		
		boolean first = true;
		// The first sample is the current facing and is scored on the left; a later sample with
		// zero offset is put on the right, so straight ahead can compete on both sides.
		for (float angle = ship.getFacing(); angle <= ship.getFacing() + 360f; angle += 10f) {
			float angleOnShip = Utils.normalizeAngle(angle);
			float facingError = Utils.normalizeAngle(angle - ship.getFacing());
			boolean left = facingError < 180;
			if (facingError == 0f && !first) left = false;
			first = false;
			
			// Offsets from 100 to 260 degrees are skipped as rear; with a front shield the kept
			// cone becomes half of the arc less 20 on each side, so a 180 arc keeps offsets within
			// 80 of the nose.
			boolean rear = facingError > 100 && facingError < 260;
			
			boolean shieldOnFront = ship.getShield() != null && ship.getShield().isFront();
			float shieldArc = 0f;
			if (shieldOnFront) {
			   shieldArc = Math.max(0f, ship.getShield().getArc() - 20);
			   rear = (facingError > (shieldArc/2) && facingError < 360 - (shieldArc/2));
			}
			if (facingError == 0f) rear = false;
			if (rear) continue;
			
			// The scored point lies spaceBuff units out along the sampled angle.
			Vector2f offset = Utils.getUnitVector(angleOnShip);
			offset.scale(dist);
			 
			Vector2f position = Vector2f.add(offset, ship.getLocation(), offset);
			float value = computeFireCoverage(position, range);
			float error = Utils.getAngleDiff(angleOnShip, ship.getFacing());
			// Per side the higher value wins, and equal values go to the angle closer to the nose;
			// a zero-value sample still replaces the initial heading because the initial error is
			// Float.MAX_VALUE.
			if (left) {
				if (value >= bestLeftValue) {
					if (value > bestLeftValue || error < bestLeftError) { 
						bestLeftHeading = angleOnShip;
						bestLeftValue = value;
						bestLeftError = error;
					}
				}
			} else {
				if (value >= bestRightValue) {
					if (value > bestRightValue || error < bestRightError) { 
						bestRightHeading = angleOnShip;
						bestRightValue = value;
						bestRightError = error;
					}
				}
			}
		}

		// No coverage on either side keeps the current facing; a tie between sides goes to the
		// preferred side.
		if (bestLeftValue <= 0 && bestRightValue <= 0) {
			return 0f;
		}
		
		if (bestLeftValue > bestRightValue) {
			return Utils.normalizeAngle(bestLeftHeading - ship.getFacing());
		} else if (bestRightValue > bestLeftValue) {
			return Utils.normalizeAngle(bestRightHeading - ship.getFacing());
		}
		
		if (preferLeft && bestLeftValue > 0) {
			return Utils.normalizeAngle(bestLeftHeading - ship.getFacing());
		}
		if (!preferLeft && bestRightValue > 0) {
			return Utils.normalizeAngle(bestRightHeading - ship.getFacing());
		}
		return 0f;
	}
	
	/**
	 * Sums weights of weapons in groups 0 to 4 that could reach pos, skipping disabled weapons,
	 * those with no ammo and those with more than 5 cooldown left.
	 */
	private float computeFireCoverage(Vector2f pos, float distToTarget) {
		float total = 0f;
		
		// True when the target is overloaded or venting with more than 3 overload time or more
		// than 4 vent time left.
		boolean targetThreatening = target != null && 
			target.getFluxTracker().isOverloadedOrVenting() &&
			(target.getFluxTracker().getOverloadTimeRemaining() > 3 || 
			 target.getFluxTracker().getTimeToVent() > 4);
		
		boolean targetHasNoShields = target != null && target.getShield() == null &&
		                             target.getPhaseCloak() == null;
		
		for (int i = 0; i < 5; i++) {
			WeaponGroup g = ship.getWeaponGroup(i);
			if (g == null) continue;
			for (ShipWeapon w : g.getWeapons()) {
				if (w.isDisabled()) continue;
				if (w.getAmmo() <= 0) continue;
				if (w.getCooldownRemaining() > 5f) continue; 
				
				Vector2f loc = w.getSlot().computePosition(ship);
				float dist = Utils.getDistance(loc, pos);
				
				boolean guidedPoor = false;
				if (w.getType() == WeaponType.MISSILE && Math.abs(w.getSlot().getAngle()) > 5) {
					guidedPoor = w.hasAIHint(AIHints.GUIDED_POOR);
				}
				
				// Missiles marked DO_NOT_AIM, or GUIDED_POOR when mounted more than 5 degrees off
				// the axis, are dropped; other DO_NOT_AIM weapons count without the arc and range
				// check.
				boolean noAttack = w.hasAIHint(AIHints.DO_NOT_AIM) || guidedPoor;
				if (w.getType() == WeaponType.MISSILE &&
						noAttack) continue;
				
				// Degrees subtended by an arc of 2*distToTarget at radius dist; with distToTarget
				// 1 from chooseBroadside and dist 500 this is about 0.23, so the hardpoint bonus
				// of 20 dominates.
				float spareAngle = 2f * distToTarget / (2f * (float) Math.PI * dist) * 360f;
				
				if (w.getSlot().isHardpoint()) {
					spareAngle += 20;
				}
				
				float di = Utils.getDistance(loc, pos);
				float gr = ship.getCollisionRadius();
				float angle = w.getSlot().computeMidArcAngle(ship);
				
				// Weapons whose mid-arc points within 15 degrees of the nose get 300 extra reach.
				if (Utils.getAngleDiff(angle, ship.getFacing()) < 15) {
					gr += 300f;
				}
								
				if (noAttack || Utils.isInArc(angle, w.getSlot().getArc() + spareAngle, loc, pos) &&
					(di <= w.getRange() + distToTarget * 0.75f + gr)) {
					
					float value = 1f;
					// Large weighs 7, medium 3, small and any other size 1; PD weapons count
					// nothing on turrets and half on hardpoints, and PD_ONLY counts nothing.
					switch (w.getSize()) {
						case LARGE: value = 7f; break;
						case MEDIUM: value = 3f; break;
						case SMALL: value = 1f; break;
					}
					if (w.hasAIHint(AIHints.PD)) {
						if (!w.getSlot().isHardpoint()) {
							value *= 0f;
						} else {
							value *= 0.5f;
						}
					}
					if (w.hasAIHint(AIHints.PD_ONLY)) {
						value *= 0f;
					}
					
					// An EMP rate above ten times the weight multiplies it by 1.5 when the target
					// meets either condition: a large weapon with more than 70 EMP per second
					// scores 10.5.
					if (w.getSpec().getDerivedStats().getEmpPerSecond() > value * 10 && (targetThreatening || targetHasNoShields)) {
						value *= 1.5f;
					}
					
					total += value;
				}
			}
		}
		return total;
	}
	
	public static class TargetInfo {
		public Ship ship;
		public float distance;
	}
	
	
}
