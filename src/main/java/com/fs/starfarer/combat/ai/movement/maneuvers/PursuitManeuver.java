/*
 * Drives a ship toward a target ship while keeping a standoff distance, backing off under flux
 * pressure and strafing sideways. advance aims desiredFacing at an intercept point every frame.
 * Each time updateTimer fires, it also refreshes standoffRange, strafeDirection and backingOff.
 * issueCommands then reads those fields to turn, accelerate, reverse or strafe. advance should run
 * before issueCommands, because until then desiredFacing holds Float.MAX_VALUE. When the opposing
 * fleet is escaping and the target is far away, both methods bias movement toward facing 90.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import org.lwjgl.util.vector.Vector2f;

public class PursuitManeuver implements Maneuver {

	private Ship ship;
	private Ship target;
	private ManeuverOwner owner;
	private float standoffRange;
	private MovementController flockingAI;
	private boolean canDecelerate = true;
	/**
	 * Speed fraction above which issueCommands decelerates; a value of exactly 1 turns that check
	 * off.
	 */
	private final float maxSpeedFraction;
	private boolean fleetEscaping = false;
	private boolean turningAway = false;

	public PursuitManeuver(Ship ship, Ship target, float maxSpeedFraction, MovementController flockingAI, ManeuverOwner owner) {
		this.maxSpeedFraction = maxSpeedFraction;
		// Three quarters of the summed collision radii, e.g. radii 100 and 60 give 120, so larger
		// hulls keep farther apart.
		float extraStandoff = (ship.getCollisionRadius() + target.getCollisionRadius()) * 0.75f;
		standoffRange = extraStandoff * 2f + 100f;
		
		// canDecelerate is false only when deceleration is zero, which also keeps the division
		// below from dividing by zero.
		if (ship.getDeceleration() != 0) { 
			float decelDistance = ship.getMaxSpeed() / ship.getDeceleration();
			standoffRange += decelDistance;
		} else {
			canDecelerate = false;
		}
		
		standoffRange = owner.getAttackAI().getStandoffRange() + extraStandoff;
		
		this.flockingAI = flockingAI;
		this.ship = ship;
		this.target = target;
		this.owner = owner;
		
		int fleet = 0;
		// Picks the other side's fleet index: owner 0 looks at fleet 1, and any other owner looks
		// at fleet 0.
		if (ship.getOwner() == 0) fleet = 1;
		
		CombatFleetManager cfm = CombatEngine.getInstance().getFleetManager(fleet);
		// True only when that fleet manager exists and its goal is ESCAPE; the value is fixed for
		// the life of this maneuver.
		fleetEscaping = cfm != null && cfm.getGoal() == FleetGoal.ESCAPE;
	}
	
	
	/**
	 * Float.MAX_VALUE marks that advance has not computed a facing yet.
	 */
	private float desiredFacing = Float.MAX_VALUE;
	public void advance(float amount) {
		if (AIUtils.shouldFlock(ship, target)) {
			flockingAI.addFlockingTarget(target);
		}
		
		float distance = Utils.distance(ship.getLocation(), target.getLocation());
		float appr = Float.MAX_VALUE;
		float maxSpeed = Float.MAX_VALUE;
		
		// An attacking group dictates the approach speed; otherwise speed stays unlimited up to
		// 3000 units away.
		if (owner.getAttackingGroup() != null) {
			appr = owner.getAttackingGroup().getApproachSpeed();
			maxSpeed = appr;
		} else if (distance > 3000) {
			// Linear ramp: at 4500 units amt is 0.5 and scale is 0.75; from 6000 units on amt caps
			// at 1, which halves the speed, with a floor of 50.
			float amt = Math.min(1f, (distance - 3000f) / 3000f);
			float scale = 1f - amt * 0.5f;
			appr = Math.max(50f, ship.getMaxSpeed() * scale);
			maxSpeed = appr;
		}
		
		Vector2f intercept = AIUtils.getInterceptPoint(ship, target, maxSpeed, !owner.getAttackAI().isShipVelocityRelevant());
		desiredFacing = Utils.facingTo(ship.getLocation(), intercept);
		
		// Turns away toward 90 only when far outside engagement range and the intercept heading is
		// already within 45 degrees of 90.
		if (fleetEscaping && distance > owner.getAttackAI().getEngagementRange() + 1000 + target.getCollisionRadius() && Utils.angularDistance(desiredFacing, 90) < 45) {
			desiredFacing = 90; // north
			turningAway = true;
		} else {
			turningAway = false;
		}
		
		updateTimer.advance(amount);
		// The costlier threat checks run only when updateTimer fires; between firings backingOff
		// and strafeDirection keep their last values.
		if (updateTimer.intervalElapsed() && target != null) {
			float extraStandoff = (ship.getCollisionRadius() + target.getCollisionRadius()) * 0.75f;
			standoffRange = owner.getAttackAI().getStandoffRange() + extraStandoff;
			
			// A badly damaged target widens the standoff. At hull level 0.1, amt is 0.6, so the
			// standoff is at least own radius plus explosion radius plus 60.
			if (target.getHullLevel() < 0.25f) {
				float amt = 1f - target.getHullLevel() / 0.25f;
				float r = DamagingExplosionSpec.getShipExplosionRadius(target);
				standoffRange = Math.max(standoffRange, ship.getCollisionRadius() + r + 100f * amt);
			}
			
			// Threats in a 300-degree arc behind the ship turn on strafing; the sign of the
			// target's threat score picks the side in issueCommands.
			if (AIUtils.countThreatsInArc(ship, ship.getFacing() + 180, 300, Math.max(1500, distance + 500)) > 0) {
				strafeDirection = AIUtils.getThreatScore(ship, target);
			} else {
				strafeDirection = 0;
			}
			
			float targetFacing = Utils.bearing(target.getLocation(), ship.getLocation());
			// Backs off when the target threatens within a 190-degree arc and is closer than the
			// larger of 1500 or twice the optimal range plus both radii.
			if (0 < AIUtils.getIncomingThreat(ship, target.getLocation(), targetFacing, 
									190, Math.max(1500, distance + 500), target, true) &&
									distance < Math.max(1500, owner.getOptimalNonMissileRange() * 2f + ship.getCollisionRadius() + target.getCollisionRadius())) {
				backingOff = true;
			} else {
				backingOff = false;
			}
			
			// Combines the strafe maneuver's flux threshold for this ship and target with the
			// ship's vent threshold.
			float hardThreshold = StrafeTargetManeuverV2.getFluxThreshold(ship, target, ship.isNonCombat(true), target == null? false: target.getVariant().isNonCombat()) + 
			AIUtils.getVentThreshold(ship);
			
			if (ship.getHardFluxLevel() > hardThreshold) {
				// too much hard flux, back off
				backingOff = true;
			}
			// Config can forbid backing off unless the ship is overloaded or venting; the cease
			// check below then has the last word.
			if (!owner.getConfig().backingOffWhileNotVentingAllowed && !ship.getFluxTracker().isOverloadedOrVenting()) {
				backingOff = false;
			}
			
			if (backingOff && AIUtils.shouldCeaseBackingOff(ship)) {
				backingOff = false;
			}
		}
	}
	
	public boolean isInterruptible() {
		return true;
	}

	public CombatEntity getTarget() {
		return target;
	}

	public float getDesiredFacing() {
		// Being overloaded or venting also flips the facing, matching the reverse thrust in
		// issueCommands; the sum is not wrapped into 0-360.
		if (backingOff || ship.getFluxTracker().isOverloadedOrVenting()) {
			return desiredFacing + 180;
		} else {
			return desiredFacing;
		}
	}
	
	private boolean backingOff = false;
	private float strafeDirection = 0f;
	private IntervalTracker updateTimer = new IntervalTracker(.5f, 1f);
	public void issueCommands() {
		owner.getAIFlags().setFlag(ShipwideAIFlags.AIFlags.PURSUING);
		
		float distance = Utils.distance(ship.getLocation(), target.getLocation());
		// In range means within engagement range plus 100 plus the target's collision radius.
		boolean inRange = distance <= owner.getAttackAI().getEngagementRange() + 100 + target.getCollisionRadius();
		
		float facing = Utils.relativeBearing(ship, target);
		
		// within engagement range, turn toward the desired facing as it is
		if (inRange) {
			AIUtils.turnToward(ship, 0f, desiredFacing, facing);
		} else {
			float f = desiredFacing;
			// Covers issueCommands running before advance has set a facing.
			if (desiredFacing == Float.MAX_VALUE) {
				f = Utils.facingTo(ship.getLocation(), target.getLocation());
				desiredFacing = f;
			}
			if (turningAway) f = 90;
			AIUtils.turnToward(ship, 0f, f, facing);
		}
		
		float speedPercent = ship.getVelocity().length() / ship.getMaxSpeed();
		boolean approaching = AIUtils.isTargetClosing(ship, target, owner);
		
		
		float extraStandoff = (ship.getCollisionRadius() + target.getCollisionRadius()) * 0.75f;
		
		// Priority order: reversing beats the speed cap, and the speed cap beats standoff keeping.
		if (backingOff || ship.getFluxTracker().isOverloadedOrVenting()) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE_BACKWARDS, null));
		}
		else if(maxSpeedFraction != 1f && speedPercent > maxSpeedFraction) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.DECELERATE, null));
		}
		else {
			// Takes the larger of 75% of optimal range plus extraStandoff, or standoffRange,
			// capped at 1000 plus extraStandoff. For example, optimal 800 and extraStandoff 120
			// give 720 unless standoffRange is larger.
			float currStandoff = Math.max(owner.getOptimalNonMissileRange() * 0.75f + extraStandoff, standoffRange);
			if (currStandoff > 1000 + extraStandoff) currStandoff = 1000 + extraStandoff;
			if (distance < currStandoff && !target.isFighter()) {
				float amt = 1f - target.getHullLevel() / 0.25f;
				float r = DamagingExplosionSpec.getShipExplosionRadius(target);
				float threatRadius = ship.getCollisionRadius() + r + 100f * amt;
				float threat = AIUtils.getThreatScore(ship, target);
				// Inside the standoff, the ship reverses if it is within the explosion radius, if
				// the target is closing, or if the threat score exceeds 30 either way; otherwise it coasts.
				if (distance < threatRadius || (approaching && distance < currStandoff) || Math.abs(threat) > 30) {
					ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE_BACKWARDS, null));
				}
			} else {
				// Thrusts only when far enough away and when velocity along desiredFacing is below
				// 105% of max speed, so it does not push past top speed.
				if (((!approaching && distance > standoffRange * 1.5f) || distance > owner.getOptimalNonMissileRange() + extraStandoff)
						&& Vector2f.dot(Utils.facingToVector(desiredFacing), ship.getVelocity()) < ship.getMaxSpeed() * 1.05f) {
					ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
				}
			}
		}
		
		float threshold = 0f;
		
		Vector2f relVel = Vector2f.sub(target.getVelocity(), ship.getVelocity(), new Vector2f());
		Vector2f relVelDir = Utils.normalise(new Vector2f(relVel));
		Vector2f rel = Vector2f.sub(target.getLocation(), ship.getLocation(), new Vector2f());
		Utils.normalise(rel);
		// Uses the same escape test as advance but without the heading check; the line-of-sight
		// vector becomes straight up, (0, 1).
		if (fleetEscaping && distance > owner.getAttackAI().getEngagementRange() + 1000 + target.getCollisionRadius()) {
			rel.set(0, 1f);
		}
		
		float dot = Vector2f.dot(rel, relVelDir);
		float rvl = target.getVelocity().length();
		// Target speed scaled by how far the relative velocity is from the line of sight: 0 when
		// parallel to it, the full target speed when perpendicular.
		float veloc = rvl * (1 - Math.abs(dot));
		
		if (strafeDirection != 0) {
			if (strafeDirection >= 0) {
				ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_RIGHT, null));
			} else {
				ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_LEFT, null));
			}
		} else if (veloc > 5 && inRange) {
			float angle = Utils.vectorToFacing(relVel);
			float diffLeft = Utils.angularDistance(angle, ship.getFacing() + 90);
			float diffRight = Utils.angularDistance(angle, ship.getFacing() - 90);
			float diff;
			// Strafes right when the relative velocity's heading lies nearer the ship's right side
			// (facing-90), and left otherwise.
			if (diffLeft > diffRight) diff = 1f;
			else diff = -1f;
			if (diff >= 0) {
				ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_RIGHT, null));
			} else {
				ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_LEFT, null));
			}
		}
	}

	/**
	 * Returns the facing without the 180-degree flip that getDesiredFacing applies when backing
	 * off.
	 */
	public float getBaseFacing() {
		return desiredFacing;
	}
}
