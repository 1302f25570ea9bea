/*
 * Movement helpers of the combat AI: thrust a ship toward a wanted velocity and turn it to a facing.
 */
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class MovementUtils {

	/** Velocity differences below this are left alone. */
	public static final float SPEED_TOLERANCE = 1f;

	/**
	 * Thrusts so that the ship's velocity approaches the heading at the speed (at most its max
	 * speed): forward or backward, and strafing left or right, by where the missing velocity lies
	 * against the facing.
	 */
	public static void moveInDirection(Ship ship, float heading, float speed) {
		Vector2f wanted = Utils.getUnitVector(heading);
		wanted.scale(Math.min(speed, ship.getMaxSpeed()));
		Vector2f diff = Vector2f.sub(wanted, ship.getVelocity(), new Vector2f());
		Vector2f fwd = Utils.getUnitVector(ship.getFacing());
		Vector2f left = Utils.getUnitVector(ship.getFacing() + 90f);
		float along = Vector2f.dot(diff, fwd);
		float side = Vector2f.dot(diff, left);
		if (along > SPEED_TOLERANCE) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
		} else if (along < -SPEED_TOLERANCE) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE_BACKWARDS, null));
		}
		if (side > SPEED_TOLERANCE) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_LEFT, null));
		} else if (side < -SPEED_TOLERANCE) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_RIGHT, null));
		}
	}

	/** Turns the ship to facing plus offset. */
	public static void turnToFacing(Ship ship, float offset, float facing) {
		AIUtils.turnToward(ship, offset, facing, 0f);
	}
}
