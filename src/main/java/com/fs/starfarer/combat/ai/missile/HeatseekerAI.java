/*
 * Guides a missile toward an enemy ship or fighter. While it is off to the side of the target, it
 * circles out to a standoff ring. Once it is behind the target (or the target is a fighter), it
 * switches to intercept steering and keeps using it. Each frame advance() refreshes the random
 * pursuit offset, steers, and then on a slower timer rechecks the target. If the target is no
 * longer valid, it picks the nearest enemy to the aim point or to itself. Other code can read or
 * replace the target through getTarget() and setTarget().
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.GuidedMissileAI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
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

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class HeatseekerAI implements AI, GuidedMissileAI, MissileAIPlugin {

	private Missile missile;
	private Vector2f targetPoint;
	private CombatEntity target;
	
	/**
	 * Paces the validity check so that the engine's entity list is not searched for retargeting
	 * every frame.
	 */
	private IntervalTracker targetCheckTracker = new IntervalTracker(0.5f, 1f);
	
	private float finalApproachOffset = 0f;
	private float radiusOffset = 0f;
	
	/**
	 * A new pursuit offset is drawn every 1–3 s.
	 */
	private IntervalTracker pursueCourseTracker = new IntervalTracker(1f, 3f);
	private float pursueCourseOffset;
	
	private boolean startedFinalApproach = false;
	
	public HeatseekerAI(Missile missile, Vector2f targetPoint) {
		this.missile = missile;
		this.targetPoint = targetPoint;
				
		// Starts on whatever the firing ship has targeted. The source must not be null here.
		target = missile.getSource().getShipTarget();
		
		float maxOffset = 0;
		// With maxOffset at 0 this is always 0, so the final approach gets no lateral offset.
		finalApproachOffset = (float) Math.random() * maxOffset - maxOffset/2f;
		
		// Adds 0–100 to each missile's standoff ring, so that a salvo spreads out.
		radiusOffset = (float) Math.random() * 100f;
		
		updateCourseOffset();
	}

	private void updateCourseOffset() {
		float maxPursuitOffset = 15f;
		// The size is 15 to 30 degrees, and its sign comes from Utils.getRandomSign().
		pursueCourseOffset = (maxPursuitOffset + maxPursuitOffset * (float) Math.random()) 
				* Utils.getRandomSign();
	}
	

	public void advance(float deltaTime) {
		if (missile.isFizzling()) return;
		
		pursueCourseTracker.advance(deltaTime);
		if (pursueCourseTracker.intervalElapsed()) updateCourseOffset();
		
		seekTarget();
		
		targetCheckTracker.advance(deltaTime);
		if (targetCheckTracker.intervalElapsed()) {
			if (!isTargetValid()) {
				acquireNewTarget();
				// A new target must earn final approach again from its own bearing.
				startedFinalApproach = false;
			}
		}
	}
	
	private void seekTarget() {

		// Without a valid or visible target, the missile just flies straight ahead.
		if (!isTargetValid()) {
			missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			return;
		}
		
		if (target instanceof Ship && ((Ship) target).isPhased()) {
			missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
			return;
		}
		
		
		// Copied so that the later reassignment and use never alias the target's own location
		// vector.
		Vector2f targetLoc = new Vector2f(target.getLocation());
		
		
		Vector2f loc = missile.getLocation();

		float d = Utils.getDistance(loc, targetLoc);			
		// Radius of the standoff ring. Example: a collision radius of 100 and a radiusOffset of 50
		// give 375. At a distance of 500, offset is −125, so the missile is outside the ring.
		float r = target.getCollisionRadius() + 225f + radiusOffset + 0;
		float offset = r - d;
		

		float a = Utils.getAngle(loc, targetLoc); // absolute angle to target
		
		float facing = target.getFacing(); // "line" direction
		
		float facingToMissile = Utils.getAngle(targetLoc, loc);
		
		float bearingToMissile = Utils.getAngleDifference(facing, facingToMissile); // how close to perpendicular towards us
		
		float toMissileOffset = 0f;
	

		// Station modules are treated as if the missile were directly behind them, which forces
		// final approach.
		if (target instanceof Ship && ((Ship)target).getStationSlot() != null) {
			bearingToMissile = 180f;
		}
		
		// Entered when the missile is more than 135° off the target's facing, and kept afterwards
		// through startedFinalApproach.
		if (bearingToMissile > 135f || startedFinalApproach || 
				(target instanceof Ship && ((Ship)target).isFighter())) {
			
			toMissileOffset += finalApproachOffset;
			
			// The intercept is predicted at half the missile's top speed, scaled by its guidance
			// bonus capped at 1.
			float guidance = Math.min(1f, missile.getGuidanceBonus());
			float myMaxSpeed = missile.getMaxSpeed() * 0.5f;
			myMaxSpeed *= guidance;
			Vector2f predictedIntercept = AIUtils.predictIntercept(missile, target, myMaxSpeed, false);
			
			startedFinalApproach = true;
			targetLoc = predictedIntercept;
			a = Utils.getAngle(loc, targetLoc);
		} else {
			// Steers around toward the target's rear. Example: at a bearing of 95° the offset is
			// (215 − 95) / 2 = 60°; at 35° it is capped at 90°. With offset −125, the ring term
			// adds −31.25°.
			toMissileOffset += Math.min((215f - bearingToMissile) / 2f, 90f);
			
			toMissileOffset += Math.min(Math.abs(offset) * 0.25f, 90f) * Math.signum(offset);
			toMissileOffset += pursueCourseOffset;
		}
		
		float facingOffset = 1f * Utils.getFacingOffset(missile.getFacing(), loc, targetLoc); // turn towards target
		// The sign of the offset is flipped to match which side of the missile's facing the aim
		// point lies on.
		float totalOffset = toMissileOffset * (-1f * facingOffset);
		
		
		AIUtils.steerWithOffset(missile, 0f, a + totalOffset);
		
		missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));	
	}
	
	private void acquireNewTarget() {
		if (!isTargetValid()) {
			// Searches for the nearest fighter or ship, around the original aim point when there
			// is one and around the missile otherwise.
			if (targetPoint != null) {
				target = AIUtils.findNearestTarget(targetPoint, missile.getOwner(), 
											CollisionClass.FIGHTER, CollisionClass.SHIP);
			} else {
				target = AIUtils.findNearestTarget(missile.getLocation(), missile.getOwner(), 
						CollisionClass.FIGHTER, CollisionClass.SHIP);
			}

		}
	}

	
	/**
	 * Valid only if the target still exists among the engine's combat entities, is not a hulk, and
	 * has a different owner from the missile.
	 */
	private boolean isTargetValid() {
		if (target == null) return false;
		
		@SuppressWarnings("unchecked")
		List<CombatEntity> entities = CombatEngine.getInstance().getObjects().getList(CombatEntity.class);
		
		if (target != null && target instanceof Ship && ((Ship)target).isHulk()) {
			return false;
		}
		
		if (target != null && entities.contains(target) && target.getOwner() != missile.getOwner()) {
			return true;
		}
		
		return false;
	}
	
	public void render() {
	}

	public CombatEntityAPI getTarget() {
		return target;
	}

	public void setTarget(CombatEntityAPI target) {
		// Anything that is not a CombatEntity makes this cast throw a ClassCastException.
		this.target = (CombatEntity) target;
	}

}
