/*
 * Fires an activatable ship system when the ship sits in a distance band just outside a nearby
 * ship's collision circle or shield. advance does the work only when checkTimer reports an elapsed
 * interval, and then only if the system is idle, off cooldown and has ammo.
 */
package com.fs.starfarer.combat.ai.system;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.ai.AIContext;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.ai.ShipEvaluation;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ActivatableShipSystem;
import com.fs.starfarer.combat.systems.BaseShipSystem;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import org.lwjgl.util.vector.Vector2f;

public class ProximitySystemAI implements SystemAI {

	private ShipwideAIFlags flags;
	private Ship ship;
	private final AIContext threatEvaluator;
	private IntervalTracker checkTimer = new IntervalTracker(0.15f, 0.3f);
	private ActivatableShipSystem system;
	private ShipEvaluation evaluation;
	
	public ProximitySystemAI(Ship ship, ShipwideAIFlags flags, AIContext threatEvaluator) {
		super();
		this.flags = flags;
		this.ship = ship;
		this.threatEvaluator = threatEvaluator;
		system = (ActivatableShipSystem) ship.getSystem();
		
		evaluation = new ShipEvaluation(ship);
	}
	
	public void advance(float amount, Vector2f attackLoc, Vector2f attackFacing, Ship target) {
		checkTimer.advance(amount);
		
		if (checkTimer.intervalElapsed()) {
			if (system.isActive()) {
				return;
			}
			if (system.getCooldownRemaining() > 0) {
				return;
			}
			if (system.isOutOfAmmo()) {
				return;
			}
			final float range = 1000f;
			
			// A target ship is preferred; a general nearby ship is used only when this ship is not
			// the leader of a wing with more than one member.
			Ship nearby = AIUtils.findTargetShip(ship, false, range);
			if (nearby == null) {
				boolean ignoreWing = false;
				if (ship.getWing() != null && ship.getWing().getMembers().size() > 1 && ship.getWing().isLeader(ship)) {
					ignoreWing = true;
				}
				if (!ignoreWing) {
					nearby = AIUtils.findNearestAnyShip(ship, range);
				}
			}
			if (nearby == null) return;
			
			Vector2f loc = nearby.getLocation();
			float radius = nearby.getCollisionRadius() + 75f;
			
			// Shielded ships are measured from the shield center and shield radius instead, with
			// the same 75 padding.
			if (nearby.getShield() != null) {
				loc = nearby.getShield().getLocation();
				radius = nearby.getShield().getRadius() + 75f;
			}
			
			float distance = Utils.getDistance(loc, ship.getLocation());
			// The band runs from 50 inside to 400 outside the padded radius; e.g. a collision
			// radius of 200 pads to 275, so the system fires between 225 and 675.
			if (distance < radius + 400f && distance > radius - 50f) {
				ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.USE_SYSTEM, null));
			}
		}
	}

	public BaseShipSystem getSystem() {
		return system;
	}
}
