/*
 * Flies a pod to another ship. While the pod is more than 300 units away and not landing, it faces
 * that ship's location and thrusts straight at it; after that, LandingApproach takes over with
 * 200f. setTo retargets the pod, and the next advance reads the new ship's location.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class TransferCommandAI implements AI {

	private Ship pod;
	private Ship to;
	public TransferCommandAI(Ship pod, Ship to) {
		this.pod = pod;
		this.to = to;
	}
	
	public void advance(float amount) {
		Vector2f loc = to.getLocation(); 
		if (Utils.distance(loc, pod.getLocation()) > 300 && !pod.isLanding()) {
			AIUtils.faceLocation(pod, loc);
			pod.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
		} else {
			LandingApproach.advance(amount, pod, loc, to, 200f);
		}
	}

	public void render() {
	}

	public void setTo(Ship to) {
		this.to = to;
	}
}
