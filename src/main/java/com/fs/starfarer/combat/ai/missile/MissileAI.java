/*
 * Steers a guided missile every frame with a small stage machine: pick a target, turn toward it,
 * then chase a predicted intercept point, choosing accelerate or decelerate from how far the
 * facing is from the direction of travel. The constructor picks the first target from one of three
 * sources: the launching ship's target, a target that earlier missiles of the same weapon burst
 * stored in the engine's timeout data, or a search around the target point or the missile. advance
 * dispatches on currTask. acquireAndPrepare and seekTarget move the missile between stages, and
 * isTargetValid gates every hand-off. A random course offset, refreshed whenever
 * pursueCourseTracker elapses, bends the pursuit angle at long range and is zeroed near the
 * target.
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.GuidedMissileAI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.TimeoutTrackerMap;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.Ship.ShipCommand;
import com.fs.starfarer.combat.entities.Ship.ShipCommandType;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import org.lwjgl.util.vector.Vector2f;

public class MissileAI implements AI, GuidedMissileAI, MissileAIPlugin {

	
	private Missile missile;
	private Vector2f targetPoint;
	private float launchAngle;
	private CombatEntity target;
	
	/**
	 * Null until the first advance, which starts the missile in ACQUIRE_TARGET_AND_PREPARE.
	 */
	private MissileStage currTask = null;
	private float timeSpent = 0;
	private float timeAlotted = 0;
	/**
	 * When true, the constructor ignores the ship's target, and searches also take enemy missiles.
	 */
	private boolean isPd = false;
	/**
	 * Zero or below means no override, and seekTarget leads with the missile's own max speed
	 * instead.
	 */
	private float projSpeedOverride = -1;
	private boolean directAim = false;
	/**
	 * Added to the braking distance to give the range inside which the course offset is dropped.
	 */
	private float zeroOffsetRange = 300f;
	
	
	/**
	 * Spins the missile right and turns it toward the target, with no intercept lead and no
	 * throttle logic.
	 */
	private boolean useMineSteering = false;
	
	/**
	 * When set, seekTarget drops its target and searches again around the missile each time
	 * retargetInterval elapses.
	 */
	private boolean retargetNearest = false;
	
	private IntervalTracker pursueCourseTracker = new IntervalTracker(1f, 3f);
	/**
	 * Degrees added to the pursuit angle in seekTarget, scaled down toward zero near the target.
	 */
	private float pursueCourseOffset;
	
	public MissileAI(Missile missile, Vector2f targetPoint, boolean isPd) {
		this.missile = missile;
		if (targetPoint != null) {
			// Copied, so later changes to the caller's vector do not move this missile's aim
			// point.
			this.targetPoint = new Vector2f(targetPoint);
		}
		this.isPd = isPd;
		
		CombatEntity shipTarget = missile.getSource().getShipTarget();
		if (shipTarget == null && missile.getWeapon() != null) {
			// Anti-fighter weapons with no ship target keep looking for the nearest target instead
			// of locking on.
			if (missile.getWeapon().hasAIHint(WeaponAPI.AIHints.ANTI_FTR)) {
				retargetNearest = true;
			}
		}
		
		// missiles fired in the same burst share their target
		TimeoutTrackerMap customData = null;
		String burstTargetKey = null;
		if (missile.getWeapon() != null) {
			// The key includes the slot id, so two mounts of the same weapon keep separate burst
			// targets.
			burstTargetKey = "burstTarget_" + missile.getWeapon().getId() + "_" + missile.getWeapon().getSlot().getId();
			customData = CombatEngine.getInstance().getCustomDataWithTimeout();
			// A stored burst target is used only when there is no ship target and no
			// nearest-retargeting, and only if the item really is a CombatEntity.
			if (customData.contains(burstTargetKey) && shipTarget == null && !retargetNearest) {
				Object t = customData.getItem(burstTargetKey);
				if (t instanceof CombatEntity) {
					shipTarget = (CombatEntity) t;
				}
			}
		}
		
		// Point-defence missiles never inherit the ship target and always search near the target
		// point.
		if (!isPd) {
			this.target = shipTarget;
		}
		if (target == null) {
			if (targetPoint != null) {
				if (isPd) {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(), CollisionClass.MISSILE_FF, 
												    			 CollisionClass.MISSILE_NO_FF, CollisionClass.FIGHTER, CollisionClass.SHIP);
				} else {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(), CollisionClass.FIGHTER, CollisionClass.SHIP);
					target = AIUtils.findTarget(targetPoint, missile.getOwner(), CollisionClass.FIGHTER, CollisionClass.SHIP);
				}
			} else {
				// With no target point, the search centres on the missile's own position.
				target = AIUtils.findTarget(missile.getLocation(), missile.getOwner(), CollisionClass.FIGHTER, CollisionClass.SHIP);
			}
		}
		// Only multi-shot bursts publish their target, so later missiles of the burst pick it up
		// here. customData is non-null because the weapon check matches the one that set it.
		if (missile.getWeapon() != null && target != null) {
			if (missile.getWeapon().getSpec().getBurstSize() > 1) {
				customData.add(burstTargetKey, target, 1f, 1f);
			}
		}
		// Computed once at launch, so the first seekTarget already has an offset.
		updateCourseOffset();
	}
	
	
	
	
	public boolean isRetargetNearest() {
		return retargetNearest;
	}




	public void setRetargetNearest(boolean retargetNearest) {
		this.retargetNearest = retargetNearest;
	}




	public float getZeroOffsetRange() {
		return zeroOffsetRange;
	}




	public void setZeroOffsetRange(float zeroOffsetRange) {
		this.zeroOffsetRange = zeroOffsetRange;
	}




	public boolean isDirectAim() {
		return directAim;
	}




	public void setDirectAim(boolean directAim) {
		this.directAim = directAim;
	}




	public boolean isUseMineSteering() {
		return useMineSteering;
	}




	public void setUseMineSteering(boolean useMineSteering) {
		this.useMineSteering = useMineSteering;
	}




	/**
	 * The base offset is 15 plus a random 0 to 15, so 15 to 30 degrees before scaling. It is
	 * zeroed for directAim or when the target is inside the braking distance v²/(2a) plus
	 * zeroOffsetRange. For example, with max speed 300, acceleration 150 and range 300, zoc is
	 * 90000/150/2 + 300 = 600. Acceleration is floored at 10 so the division stays bounded.
	 */
	private void updateCourseOffset() {
		float offset = 15;
		
		pursueCourseOffset = offset + offset * (float) Math.random() ;
		
		pursueCourseOffset = pursueCourseOffset * Utils.getOffsetScale();
		
		if (directAim) pursueCourseOffset = 0f;
		
		if (target != null) {
			float acceleration = Math.max(10f, missile.getAcceleration());
			float maxSpeed = missile.getMaxSpeed();
			float zoc = maxSpeed * maxSpeed / acceleration / 2f + zeroOffsetRange;
			float dist = Utils.getDistance(target.getLocation(), missile.getLocation()) + target.getCollisionRadius();
			if (dist < zoc) {
				pursueCourseOffset = 0f;
			}
		}
	}
	
	public void advance(float amount) {
		// A fizzling missile gets no guidance. Only mine-steered ones keep spinning.
		if (missile.isFizzling()) {
			if (useMineSteering) {
				missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
			}
			return;
		}
		
		pursueCourseTracker.advance(amount);
		if (pursueCourseTracker.intervalElapsed()) {
			updateCourseOffset();
		}
		
		if (currTask == null) {
			currTask = MissileStage.ACQUIRE_TARGET_AND_PREPARE;
		}
		
		if (currTask == MissileStage.INITIAL_STAGE) {
			initialStage();
		} else if (currTask == MissileStage.ACQUIRE_TARGET_AND_PREPARE) {
			acquireAndPrepare();
		} else if (currTask == MissileStage.SEEK_TARGET) {
			// retargetInterval advances only while seeking, so retarget timing counts seek time
			// only.
			retargetInterval.advance(amount);
			seekTarget();
		} else if (currTask == MissileStage.NO_VALID_TARGETS) {
			// Each call has about a 1.6% chance to try acquiring again. Until then the missile
			// spins or flies straight.
			if ((float) Math.random() < 0.016f) {
				currTask = MissileStage.ACQUIRE_TARGET_AND_PREPARE;
			}
			if (useMineSteering) {
				missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
			} else {
				missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			}
		}
		
		timeSpent += amount;
		// timeSpent only matters for leaving INITIAL_STAGE.
		if (timeSpent >= timeAlotted) {
			if (currTask == MissileStage.INITIAL_STAGE) {
				currTask = MissileStage.ACQUIRE_TARGET_AND_PREPARE;
			}
		}
		
		// Checked after the stage has run, so a target lost this frame is searched for again on
		// the next call.
		if (!isTargetValid()) {
			if (currTask == MissileStage.SEEK_TARGET) {
				currTask = MissileStage.ACQUIRE_TARGET_AND_PREPARE;
			}
		}
	}


	/**
	 * Paces how often retargetNearest drops and searches for a new target.
	 */
	private IntervalTracker retargetInterval = new IntervalTracker(0.1f, 0.2f);
	private void seekTarget() {
		if (!isTargetValid()) {
			currTask = MissileStage.ACQUIRE_TARGET_AND_PREPARE;
			return;
		}
		
		// A phased ship is not steered toward. The missile just keeps accelerating until the
		// target unphases.
		if (target instanceof Ship && ((Ship)target).isPhased()) {
			missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			return;
		}
		
		// Clearing both target and targetPoint makes acquireAndPrepare search around the missile
		// itself. The stage is then forced to SEEK_TARGET. If nothing was found, the next validity
		// check sends it back to acquisition.
		if (retargetNearest && retargetInterval.intervalElapsed()) {
			target = null;
			targetPoint = null;
			acquireAndPrepare();
			currTask = MissileStage.SEEK_TARGET;
			return;
		}
		
		Vector2f interceptPoint = new Vector2f(target.getLocation());
		
		if (!useMineSteering) {
			// The guidance bonus is capped at 1. At b=0 the call gets 1.5 and lead speed 0, or 75%
			// of the override. At b=1 it gets 1.0 and half the max speed, or the full override.
			float b = Math.min(1f, missile.getGuidanceBonus());
			if (projSpeedOverride > 0) {
				interceptPoint = AIUtils.getInterceptPoint(missile, 1.5f - b * 0.5f, target, projSpeedOverride * (0.75f + 0.25f * b));
			} else {
				interceptPoint = AIUtils.getInterceptPoint(missile, 1.5f - b * 0.5f, target, missile.getMaxSpeed() * 0.5f * b);
			}
		}
		
		if (useMineSteering) {
			missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
			if (interceptPoint != null) {
				float angle = Utils.getAngleTo(missile.getLocation(), interceptPoint);
				AIUtils.turnToward(missile, angle, 1000f);
			}
			return;
		}
		
		// The angle between facing and velocity. Large values mean the missile is moving sideways
		// to where it points.
		float heading = Utils.getAbsAngleDiff(missile.getFacing(), new Vector2f(), missile.getVelocity());
		float distToTarget = Utils.getDistance(target.getLocation(), missile.getLocation());
		float acceleration = Math.max(10f, missile.getAcceleration());
		float maxSpeed = missile.getMaxSpeed();
		
		// A positive target speed along the line is added to max speed, which widens both offset
		// thresholds.
		float targetSpeed = AIUtils.getTargetSpeedAlong(target, missile.getLocation(), new Vector2f());
		if (targetSpeed > 0) {
			maxSpeed += targetSpeed;
		}
		// offsetClose is the braking distance plus zeroOffsetRange, and offsetFar uses four times
		// the braking distance. With speed 300, acceleration 150 and range 300, they are 600 and
		// 1500.
		float offsetClose = zeroOffsetRange + maxSpeed * maxSpeed / acceleration / 2f;
		float offsetFar = zeroOffsetRange + maxSpeed * maxSpeed / acceleration * 2f;
		
		
		float angleToTarget = Utils.getAngleTo(missile.getLocation(), interceptPoint);
		
		// Uses the missile's own max speed, not the target-boosted one.
		float turnTime = distToTarget / missile.getMaxSpeed();
		// no course offset while the missile needs more turning than it can do before reaching the target
		if (!(Utils.getAngleDiff(angleToTarget, missile.getFacing()) > missile.getMaxTurnRate() * turnTime)) {
			if (distToTarget > offsetClose + target.getCollisionRadius()) {
				float f = 1f;
				// Guards the division when the thresholds are equal, as when max speed is zero.
				if (offsetFar > offsetClose) {
					// The offset ramps linearly. With thresholds 600 and 1500 at distance 1050, f
					// is 0.5, so a 22 degree offset adds 11.
					f = Math.min(1f, (distToTarget - offsetClose) / (offsetFar - offsetClose)); 
				}
				angleToTarget += pursueCourseOffset * f;
			}
		}
	
		// Aims at the target's current location, which drops both the lead and the offset.
		if (directAim) {
			angleToTarget = Utils.getAngleTo(missile.getLocation(), target.getLocation());
		}
		AIUtils.steerToward(missile, 0, angleToTarget, 0);
		
		boolean didSomething = false;
		// Far away, the missile decelerates above 90 degrees of slide and accelerates otherwise.
		// Close in, the limits tighten to 20 degrees and 5 degrees.
		if (distToTarget > offsetClose) {
			if (heading > 90) {
				missile.giveCommand(new ShipCommand(ShipCommandType.DECELERATE, null));
			}
			else if (heading > 30) {
				didSomething = true;
				missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			} else if (missile.getVelocity().length() < missile.getMaxSpeed()){
				didSomething = true;
				missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			}
		} else {
			if (heading > 20f) {
				missile.giveCommand(new ShipCommand(ShipCommandType.DECELERATE, null));
			} else if (heading > 5) {
				didSomething = true;
				missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
																	
			} else if (missile.getVelocity().length() < missile.getMaxSpeed()){
				didSomething = true;
				missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			}
		}
		// Reached after a DECELERATE, or at full speed with a small heading error. ACCELERATE is
		// then issued as well.
		if (!didSomething) {
			missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
		}
	}


	public void setProjSpeedOverride(float projSpeedOverride) {
		this.projSpeedOverride = projSpeedOverride;
	}




	private void acquireAndPrepare() {
		// A still-valid target is kept. Otherwise the search matches the constructor's.
		if (!isTargetValid()) {
			if (targetPoint != null) {
				if (isPd) {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(), CollisionClass.MISSILE_FF, 
							   CollisionClass.MISSILE_NO_FF, CollisionClass.FIGHTER, CollisionClass.SHIP);
				} else {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(), CollisionClass.FIGHTER, CollisionClass.SHIP);
				}
			} else {
				target = AIUtils.findTarget(missile.getLocation(), missile.getOwner(), CollisionClass.FIGHTER, CollisionClass.SHIP);
			}
		}
		
		// With nothing to chase, the missile spins right and waits in NO_VALID_TARGETS.
		if (!isTargetValid()) {
			missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
			currTask = MissileStage.NO_VALID_TARGETS;
			return;
		}
		
		// Mine steering skips alignment and goes straight to seeking.
		if (useMineSteering) {
			missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
			currTask = MissileStage.SEEK_TARGET;
			return;
		}
		
		Vector2f interceptPoint = new Vector2f(target.getLocation());
		float angleDelta = Utils.getSignedAngleDiffTo(missile.getFacing(), missile.getLocation(), interceptPoint);
		float angDiff = Utils.getAbsAngleDiff(missile.getFacing(), missile.getLocation(), interceptPoint);
															 
		// It turns only beyond 5 degrees but hands off below 10 degrees. At 7 degrees off, a turn
		// is issued and the stage becomes SEEK_TARGET as well.
		if (angDiff > 5f) {
			if (angleDelta < 0f) {
				missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
			} else if (angleDelta > 0f) {
				missile.giveCommand(new ShipCommand(ShipCommandType.TURN_LEFT, null));
			}
		}
		
		if (angDiff < 10f) {
			currTask = MissileStage.SEEK_TARGET;
		}
	}


	private void initialStage() {
		if (useMineSteering) {
			currTask = MissileStage.ACQUIRE_TARGET_AND_PREPARE;
			return;
		}
		
		// Turns to launchAngle until within 5 degrees, then throttles up to max speed, then
		// corrects sliding with the 20 and 5 degree limits.
		float angleDelta = Utils.getSignedAngleDiff(missile.getFacing(), launchAngle);
		if (Utils.getAngleDiff(missile.getFacing(), launchAngle) > 5f) {
			if (angleDelta < 0f) {
				missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
			} else if (angleDelta > 0f) {
				missile.giveCommand(new ShipCommand(ShipCommandType.TURN_LEFT, null));
			}
		}else if (missile.getVelocity().length() < missile.getMaxSpeed()){
			missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
		}else {
			float heading = Utils.getAbsAngleDiff(missile.getFacing(), new Vector2f(), missile.getVelocity());
			if (heading > 20) {
				missile.giveCommand(new ShipCommand(ShipCommandType.DECELERATE, null));
			} else if (heading > 5) {
				missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			}else if (missile.getVelocity().length() < missile.getMaxSpeed()){
				missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			}
		}
	}

	public void setTargetPoint(Vector2f targetPoint) {
		this.targetPoint = targetPoint;
	}

	public void setTarget(CombatEntityAPI target) {
		this.target = (CombatEntity) target;
	}

	public void setLaunchAngle(float launchAngle) {
		this.launchAngle = launchAngle;
	}
	
	/**
	 * Valid means present, not a hulk, not removed, and on a different side from the missile.
	 * Phased ships stay valid, and seekTarget handles them separately.
	 */
	private boolean isTargetValid() {
		if (target == null) return false;
		if (target != null && target instanceof Ship && ((Ship)target).isHulk()) return false;
		if (target != null && !target.wasRemoved() && target.getOwner() != missile.getOwner()) {
			return true;
		}
		return false;
	}
	
	public void render() {

	}

	@Override
	public CombatEntityAPI getTarget() {
		// Returns null rather than a stale target.
		if (isTargetValid()) return target;
		return null;
	}
	
	private enum MissileStage {
		INITIAL_STAGE,
		ACQUIRE_TARGET_AND_PREPARE,
		SEEK_TARGET,
		NO_VALID_TARGETS,
	}
}
