// Stand-in for the engine's drone maneuver: keeps a drone on station beside its mothership (steering
// around it), facing the way the mothership faces.
package com.fs.starfarer.combat.ai.system.drones;

import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.ShipSystemSpec;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class DroneManeuver implements Maneuver {
	private final Ship ship;
	private final Ship mothership;
	private final MovementController flockingAI;
	private final ShipSystemSpec system;
	private final DroneAI ai;
	/** The station's bearing off the mothership's facing, fixed for the maneuver. */
	private final float stationAngle = 360f * (float) Math.random();

	public DroneManeuver(Ship ship, Ship mothership, MovementController flockingAI, ShipSystemSpec system, DroneAI ai) {
		this.ship = ship;
		this.mothership = mothership;
		this.flockingAI = flockingAI;
		this.system = system;
		this.ai = ai;
	}

	/** The station: a radius and a half beyond the mothership's collision circle. */
	public Vector2f getStation() {
		Vector2f offset = Utils.getUnitVector(mothership.getFacing() + stationAngle);
		offset.scale(mothership.getCollisionRadius() * 1.5f + ship.getCollisionRadius());
		return Vector2f.add(mothership.getLocation(), offset, offset);
	}

	public void advance(float amount) {
		Vector2f station = getStation();
		flockingAI.addLocation(station);
		// steer around the mothership rather than through it
		flockingAI.addObstacle(mothership);
		flockingAI.advanceCollisions(amount);
		float dist = Utils.getDistance(ship.getLocation(), station);
		flockingAI.setCurrentSpeed(Math.min(1f, dist / 200f) * ship.getMaxSpeed());
	}

	public boolean isInterruptible() { return false; }

	public void issueCommands() {
		flockingAI.advance(0f);
	}

	public float getDesiredFacing() { return mothership.getFacing(); }
	public float getBaseFacing() { return mothership.getFacing(); }
	public CombatEntity getTarget() { return null; }
}
