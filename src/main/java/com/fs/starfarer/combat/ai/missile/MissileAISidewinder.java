/*
 * Steers a missile by reacting to how fast the bearing to its target drifts against its direction
 * of travel, and it always accelerates while it has a target. advance searches for a target
 * whenever the current one is invalid, then calls seekTarget every frame. After one failed search,
 * noTargets stays set and no commands are issued again. isTargetValid checks membership in the
 * engine's entity list.
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.GuidedMissileAI;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.Ship.ShipCommand;
import com.fs.starfarer.combat.entities.Ship.ShipCommandType;
import com.fs.starfarer.prototype.Utils;

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class MissileAISidewinder implements AI, GuidedMissileAI {

	private Missile missile;
	private Vector2f targetPoint;
	private float launchAngle;
	private CombatEntity target;
	
	private float timeSpent = 0;
	private float timeAlotted = 0;
	
	/**
	 * Set only by a failed findTarget and never cleared, so searching stops for the rest of the
	 * flight.
	 */
	private boolean noTargets = false;
	
	public MissileAISidewinder(Missile missile) {
		this.missile = missile;
	}
	
	public MissileAISidewinder(Missile missile, Vector2f targetPoint) {
		this.missile = missile;
		this.targetPoint = targetPoint;
		// targetPoint is stored by reference, and the launching ship's target is used first.
		this.target = missile.getSource().getShipTarget();
	}
			
	public void advance(float amount) {
		if (missile.isFizzling()) return;
		
		if (!noTargets && !isTargetValid()) {
	        findTarget();
		}
		if (target != null) {
			seekTarget(amount);
		}

	}

	/**
	 * Starts at 0, so the first frame sees the whole bearing term as its rate.
	 */
	private float prevAngleDiff = 0;
	// turns against the rate at which the bearing to the target changes relative to the velocity
	private void seekTarget(float dt) {
		float heading = Utils.getVelocityAngle(missile.getVelocity());
		// The product carries the sign of the signed difference, and its magnitude grows with the
		// bearing.
		float bearingTerm = Utils.getAbsAngleDiff(heading, missile.getLocation(), target.getLocation());
		bearingTerm = bearingTerm * Utils.getSignedAngleDiffTo(heading, missile.getLocation(), target.getLocation());
		// The rate per second. A term going from 10 to 10.1 over 0.02 seconds gives 5, which is
		// above 2, so TURN_LEFT.
		float speed = (bearingTerm - prevAngleDiff) / dt;
		prevAngleDiff = bearingTerm;
		if (speed > 2f) {
			missile.giveCommand(new ShipCommand(ShipCommandType.TURN_LEFT, null));
		}
		else if (speed < -2f) {
			missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));
		}
		missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));

	}

	private void findTarget() {
		if (!isTargetValid()) {
			if (targetPoint != null) {
				// Frigate sources list FIGHTER before SHIP. Others list SHIP first.
				if (missile.getSource().isFrigate()) {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(), 
													CollisionClass.FIGHTER, CollisionClass.SHIP, CollisionClass.PROJECTILE_NO_FF);
				} else {
					target = AIUtils.findTarget(targetPoint, missile.getOwner(), 
													CollisionClass.SHIP, CollisionClass.FIGHTER, CollisionClass.PROJECTILE_NO_FF);
				}
			} else {
				target = AIUtils.findTargetForMissile(missile, CollisionClass.SHIP, CollisionClass.FIGHTER, CollisionClass.PROJECTILE_NO_FF);
			}
		}
		
		// Clearing target makes advance stop issuing any commands.
		if (!isTargetValid()) {
			noTargets = true;
			target = null;
			return;
		}
	}
	
	public void setTargetPoint(Vector2f targetPoint) {
		this.targetPoint = targetPoint;
	}

	public void setTarget(Ship target) {
		this.target = target;
	}

	public void setLaunchAngle(float launchAngle) {
		this.launchAngle = launchAngle;
	}
	
	private boolean isTargetValid() {
		if (target == null) return false;
		// a phased target is kept
		if (target != null && target instanceof Ship && ((Ship)target).isPhased()) return true;
		List<?> list = CombatEngine.getInstance().getObjects().getList(CombatEntity.class);
		if (target != null && target instanceof Ship && ((Ship)target).isHulk()) return false;
		if (target != null && list.contains(target) && target.getOwner() != missile.getOwner()) return true;
		return false;
	}
	
	public void render() {

	}

	public CombatEntityAPI getTarget() {
		if (isTargetValid()) return target;
		return null;
	}
	
	@Override
	public void setTarget(CombatEntityAPI target) {
		this.target = (CombatEntity) target;
	}
}
