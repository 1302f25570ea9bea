/*
 * Flies a missile through a small task machine: the constructor picks a first target, and
 * advance() runs one step of the current task on every frame. A missing task starts as
 * ACQUIRE_TARGET_AND_PREPARE. That task finds or keeps a valid target and moves to SEEK_TARGET, or
 * to NO_VALID_TARGETS if it finds none. SEEK_TARGET steers at a lead point until the missile is
 * lined up or time runs out. The missile then enters BURN_PHASE, where it locks its current facing
 * and accelerates unguided along it.
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.GuidedMissileAI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.util.TimeoutTrackerMap;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import org.lwjgl.util.vector.Vector2f;

public class MissileTwoStageSecondUnguidedAI implements AI, GuidedMissileAI, MissileAIPlugin { 

	private Missile missile;
	private Vector2f targetPoint;
	private float launchAngle;
	private CombatEntity target;
	private MissileTask currTask = null;
	private float timeSpent = 0;
	private float timeAlotted = 0;
	private boolean isPd = false;
	private float projSpeedOverride = -1f;
	private boolean directAim = false;
	private float zeroOffsetRange = 100;
	
	private IntervalTracker pursueCourseTracker = new IntervalTracker(1,3);
	private float pursueCourseOffset;
	
	
	private enum MissileTask { 
		INITIAL_STAGE, 
		ACQUIRE_TARGET_AND_PREPARE, 
		SEEK_TARGET, 
		BURN_PHASE,
		NO_VALID_TARGETS,
	}
	
	/**
	 * The first target is the source ship's ship target. If that is null, a ship remembered under
	 * the burst key for this weapon slot is used instead. Point-defence missiles ignore both and
	 * instead search near targetPoint, which includes enemy missiles. Non-PD missiles search only
	 * fighters and ships.
	 */
	public MissileTwoStageSecondUnguidedAI(Missile missile, Vector2f targetPoint, boolean isPd) {
		this.missile = missile;
		this.targetPoint = targetPoint;
		this.isPd = isPd;
		
		timeSpent = 0;
		Ship theShip = missile.getSourceShip() != null ? missile.getSourceShip().getShipTarget() : null;

		// The key is built from the weapon id and slot id, and is prefixed with the source ship
		// when there is one. This means every missile fired from the same slot reads and writes
		// the same entry.
		String customDataKey = 
			"burstTarget_" +
			missile.getWeapon().getId() + "_" +
			missile.getWeapon().getSlot().getId();
		if (missile.getSourceShip() != null) {
			customDataKey = missile.getSourceShip() + "_" + customDataKey;
		}
	
		TimeoutTrackerMap customData = CombatEngine.getInstance().getCustomDataWithTimeout();
		// The remembered burst target only stands in when the source ship has no ship target of
		// its own.
		if ((customData.contains(customDataKey)) && (theShip == null)) {
			Object lastShipObj = customData.getItem(customDataKey);
			if (lastShipObj instanceof Ship) {
				theShip = (Ship) lastShipObj;
			} 
		}
		
		if (!isPd && theShip != null) {
			target = theShip;
		}
		
		if (target == null) {
			if (targetPoint != null) {
				if (isPd) {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(),
							CollisionClass.MISSILE_FF, CollisionClass.MISSILE_NO_FF, 
							CollisionClass.FIGHTER, CollisionClass.SHIP);
				} else {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(),
							CollisionClass.FIGHTER, CollisionClass.SHIP);
					
					target = AIUtils.findTarget(targetPoint, missile.getOwner(),
							CollisionClass.FIGHTER, CollisionClass.SHIP);
				}
			} else {
				target = AIUtils.findTarget(missile.getLocation(), missile.getOwner(),
						CollisionClass.FIGHTER, CollisionClass.SHIP);
			}
		}
		
		// have the weapon remember its last target for 1 second. used for burstfire targeting
		if ((target != null) && (missile.getWeapon().getSpec().getBurstSize() > 1)) {
			// Only Ship targets are stored, which matches the instanceof Ship check made when the
			// entry is read back.
			if (target instanceof Ship) {
				customData.add(customDataKey, target, 1f, 1f);
			}
		}
		updateCourseOffset();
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
	
	
	/**
	 * Sets a random offset of 15 to 30 degrees, scaled by Utils.randomSpread(). It is zero under
	 * directAim, or once the target is close. The closeness threshold is v²/a ÷ 2 +
	 * zeroOffsetRange, using an acceleration of at least 10. For example, with maxSpeed 500 and
	 * acceleration 1000: 250000/1000 = 250, halved gives 125, plus 100 gives 225. A target whose
	 * distance plus collision radius is under 225 gets no offset.
	 */
	private void updateCourseOffset() {
		float initCourseOffset = 15;
		pursueCourseOffset = initCourseOffset + initCourseOffset * (float) Math.random();
		pursueCourseOffset *= Utils.randomSpread();
		if (directAim) {
			pursueCourseOffset = 0;
		}
		
		if (target != null) {
			float acceleration = Math.max(10, missile.getAcceleration());
			float maxSpeed = missile.getMaxSpeed();
			float accelerationTime = maxSpeed * maxSpeed / acceleration / 1.0f;
			float travelWithoutAccel = accelerationTime / 2;
			float radius = target.getCollisionRadius();
			float dist = Utils.distance(target.getLocation(), missile.getLocation()) + radius;
			
			
			float mustTurnDist = travelWithoutAccel + zeroOffsetRange;
			if (dist < mustTurnDist) {
				pursueCourseOffset = 0;
			}
		}
	}
	
	public void advance(float dt) {
		if (missile.isFizzling()) {
			return;
		}
		
		// Rerolls the course offset at random intervals of 1 to 3 seconds, which the tracker
		// draws.
		pursueCourseTracker.advance(dt);
		if (pursueCourseTracker.intervalElapsed()) {
			updateCourseOffset();
		}
		
		if (currTask == null) {
			currTask = MissileTask.ACQUIRE_TARGET_AND_PREPARE;
		}
		
		if (currTask == MissileTask.INITIAL_STAGE) {
			initialStage();
		} else if (currTask == MissileTask.ACQUIRE_TARGET_AND_PREPARE) {
			acquireAndPrepare();
		} else if (currTask == MissileTask.SEEK_TARGET || currTask ==MissileTask.BURN_PHASE) {
			seekTarget(dt);
		} else if (currTask == MissileTask.NO_VALID_TARGETS) {
			// Retries acquisition with a chance of 0.016 per advance call, which is about one
			// retry every 62 calls on average. Until then the missile keeps accelerating straight
			// ahead.
			if ((float) Math.random() < 0.016f) {
				currTask = MissileTask.ACQUIRE_TARGET_AND_PREPARE;
			}
			missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
		}
		
		timeSpent += dt;
		// The INITIAL_STAGE check runs after the task step, so initialStage() always gets at least
		// one call before the handover.
		if (timeSpent >= timeAlotted && currTask == MissileTask.INITIAL_STAGE) {
			currTask = MissileTask.ACQUIRE_TARGET_AND_PREPARE;
		}
		
	}
	
	private float fixedHeading;
	private float seekElapsed = 0;
	
	/**
	 * Drives both SEEK_TARGET and BURN_PHASE. A phased ship target forces an immediate burn on the
	 * current facing. While burning, or once the target is invalid, the missile only accelerates
	 * along fixedHeading.
	 */
	private void seekTarget(float dt) {
		if (target instanceof Ship) {
			if (((Ship)target).isPhased()) {
				missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
				currTask = MissileTask.BURN_PHASE;
				fixedHeading = missile.getFacing();
			}
		}
		// A target lost before the burn locks the current facing.
		if (!isTargetValid() && currTask != MissileTask.BURN_PHASE) {
			currTask = MissileTask.BURN_PHASE;
			fixedHeading = missile.getFacing();
		}
		// once burning, keep accelerating along the heading locked in when the burn started
		if (!isTargetValid() || currTask ==MissileTask.BURN_PHASE) {
			missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
			AIUtils.steerToward(missile, 0, fixedHeading, 0);
			return;
		}
		
		seekElapsed += dt;
		
		Vector2f tp = new Vector2f(target.getLocation());
		
		// The guidance bonus is capped at 1, so the lead factor passed to interceptPoint runs from
		// 1.5 with no bonus down to 1.0 at full bonus.
		float guidance = Math.min(1, missile.getGuidanceBonus());
		Vector2f interceptPoint;
		if( projSpeedOverride > 0) {
			interceptPoint = AIUtils.interceptPoint(missile, 1.5f - guidance * 0.5f, target, projSpeedOverride, true);
		} else {
			interceptPoint = AIUtils.interceptPoint(missile, 1.5f - guidance * 0.5f, target, missile.getMaxSpeed(), true);
		}

		// The missile switches to the burn when it is within 3 degrees of the intercept point
		// after 0.5 seconds of seeking, or unconditionally after 3 seconds. The recursive call
		// then applies the burn in the same frame. It cannot recurse again, because currTask is
		// already BURN_PHASE and the method returns early.
		if ((Utils.relativeAngle(missile.getFacing(), missile.getLocation(), interceptPoint) < 3 && seekElapsed > 0.5f) ||
			(seekElapsed > 3)) {
			currTask = MissileTask.BURN_PHASE;
			fixedHeading = missile.getFacing();
			seekTarget(dt);
			return;
		}
		
		// Resetting flight time on every seek frame means the missile's flight time only starts to
		// accumulate once the burn begins.
		missile.setFlightTime(0);
		

		float velAngle = Utils.relativeAngle(missile.getFacing(), new Vector2f(0,0), missile.getVelocity());
		float dist = Utils.distance(target.getLocation(), missile.getLocation());
		float acceleration = Math.max(10, missile.getAcceleration());
		float maxSpeed = missile.getMaxSpeed();
		float targetSpeedAlong = AIUtils.getTargetSpeedAlong(target, missile.getLocation(), new Vector2f());
		if (targetSpeedAlong > 0) {
			maxSpeed += targetSpeedAlong;
		}
		float accelerationTime = maxSpeed * maxSpeed / acceleration / 1.0f;
		float travelWithoutAccel = accelerationTime / 2 + zeroOffsetRange;
		float travelWithAccel = accelerationTime * 2 + zeroOffsetRange;
		float angleToIP = Utils.angleTo(missile.getLocation(), interceptPoint);
		float timeToTarget = dist / missile.getMaxSpeed();

		// With directAim the missile steers at the target's current position rather than the lead
		// point.
		if( directAim ) {
			angleToIP = Utils.angleTo(missile.getLocation(), target.getLocation());
		}
		AIUtils.steerToward(missile, 0, angleToIP, 0);
	}
	
	public void setProjSpeedOverride(float projSpeedOverride) {
		this.projSpeedOverride = projSpeedOverride;
	}

	/**
	 * The search only runs when the current target is invalid, so a target set through setTarget
	 * or by the constructor is kept. The search uses the same collision classes as the
	 * constructor.
	 */
	private void acquireAndPrepare() {
		
		if (!this.isTargetValid()) {
			if (targetPoint != null) {
				if (isPd) {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(),
							CollisionClass.MISSILE_FF, CollisionClass.MISSILE_NO_FF, 
							CollisionClass.FIGHTER, CollisionClass.SHIP);
				} else {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(),
							CollisionClass.FIGHTER, CollisionClass.SHIP);
					target = AIUtils.findTarget(targetPoint, missile.getOwner(),
							CollisionClass.FIGHTER, CollisionClass.SHIP);
					
				}
			} else {
				target = AIUtils.findTarget(missile.getLocation(), missile.getOwner(),
						CollisionClass.FIGHTER, CollisionClass.SHIP);
			}
		}
		if (!this.isTargetValid()) {
			currTask = MissileTask.NO_VALID_TARGETS;
			return;
		}
		currTask = MissileTask.SEEK_TARGET;
	}

	/**
	 * Turns toward launchAngle until it is within 5 degrees; a negative wrapped delta turns right,
	 * a positive one turns left. Once aligned, the missile accelerates up to max speed. At max
	 * speed it decelerates if its velocity is more than 20 degrees off its facing, and accelerates
	 * if it is 5 to 20 degrees off.
	 */
	private void initialStage() {
		float angleFromTargetFacing = Utils.wrapAngleDelta(missile.getFacing(), launchAngle);
		if (Utils.angleDelta(missile.getFacing(), launchAngle) > 5) {
			if (angleFromTargetFacing < 0) {
				missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_RIGHT, null));
			} else if (angleFromTargetFacing > 0) {
				missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_LEFT, null));
			}
		} else if (missile.getVelocity().length() < missile.getMaxSpeed()){
			missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
		} else {
			float velAngle = Utils.relativeAngle(missile.getFacing(), new Vector2f(0,0), missile.getVelocity());
			if (velAngle > 20) {
				missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.DECELERATE, null));
			} else if (velAngle > 5) {
				missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
			} else if (missile.getVelocity().length() < missile.getMaxSpeed()){
				missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
			}
		}
	}

	public void setTargetPoint(Vector2f targetPoint) {
		this.targetPoint = targetPoint;
	}

	/**
	 * The argument must be a CombatEntity, or the cast throws ClassCastException.
	 */
	public void setTarget(CombatEntityAPI target) {
		this.target = (CombatEntity) target;
	}
	
	public void setLaunchAngle(float launchAngle) {
		this.launchAngle = launchAngle;
	}
	
	public void render() {
	}

	/**
	 * A target counts as invalid when it is null, a ship hulk, removed from combat, or owned by
	 * the missile's own side.
	 */
	private boolean isTargetValid() {
		if (target == null) return false;
		
		if (target == null) return false;
		if (target != null && target instanceof Ship && ((Ship) target).isHulk()) return false;
		if (target == null || target.wasRemoved() || target.getOwner() == missile.getOwner()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns null rather than a stale target, so callers never see a hulk, a removed entity, or a
	 * friendly entity.
	 */
	public CombatEntityAPI getTarget() {
		if (isTargetValid()) {
			return target;
		}
		return null;
	}
}
