/*
 * Steers a missile to a fixed point and brakes to a stop once within 20 units of it. advance()
 * does nothing until a point is set, either in the constructor or through setTargetPoint, and does
 * nothing while the missile is fizzling.
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class PhaseChargeAI implements AI {
	
	private Missile phaseCharge;
	private Vector2f targetPoint;
	
	public PhaseChargeAI(Missile phaseCharge) {
		this.phaseCharge = phaseCharge; 
	}

	public PhaseChargeAI(Missile phaseCharge, Vector2f targetPoint) {
		this.phaseCharge = phaseCharge; 
		this.targetPoint = targetPoint;
	}
	
	public void advance(float dt) {
		if (targetPoint == null) {
			return;
		}
		if (phaseCharge.isFizzling()) {
			return;
		}
		
		seekTarget();
	}

	private void seekTarget() {
		// The signed angle chooses the turn direction: negative turns right, positive turns left.
		// A turn is only commanded when the missile is more than 5 degrees off the point.
		float angleToTP = Utils.signedAngleTo(phaseCharge.getFacing(), phaseCharge.getLocation(), targetPoint);
		if (Utils.relativeAngle(phaseCharge.getFacing(), phaseCharge.getLocation(), targetPoint) > 5) {
			if (angleToTP < 0) {
				phaseCharge.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_RIGHT, null));
			} else if (angleToTP > 0) {
				phaseCharge.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_LEFT, null));
			}
		}
		// The throttle depends on how far the velocity is from the facing. Over 90 degrees the
		// missile brakes. From 30 to 90 degrees it accelerates to swing its velocity round.
		// Otherwise it accelerates only while below max speed.
		float velAngle = Utils.relativeAngle(phaseCharge.getFacing(), new Vector2f(0,0), phaseCharge.getVelocity());
		if (Utils.distance(targetPoint, phaseCharge.getLocation()) > 20) {
			if (velAngle > 90) {
				phaseCharge.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.DECELERATE, null));
			} else if (velAngle > 30) {
				phaseCharge.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
			} else if (phaseCharge.getVelocity().length() < phaseCharge.getMaxSpeed()){
				phaseCharge.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
			}
		} else {
			phaseCharge.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.DECELERATE, null));
		}
	}

	public void setTargetPoint(Vector2f tp) {
		this.targetPoint = tp;
	}

	public void render() {
	}
	
}
