// Stand-in for the engine's landing approach: flies a ship to a point on another ship, slowing as
// it nears, and stops on it.
package com.fs.starfarer.combat.ai.movement.maneuvers;

import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class LandingApproach {
	public static void advance(float amount, Ship ship, Vector2f point, Ship to, float slowRange) {
		AIUtils.faceLocation(ship, point);
		float dist = Utils.getDistance(ship.getLocation(), point);
		float wanted = Math.min(1f, dist / slowRange) * ship.getMaxSpeed();
		Vector2f relVel = Vector2f.sub(ship.getVelocity(), to.getVelocity(), new Vector2f());
		if (relVel.length() > wanted) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.DECELERATE, null));
		} else if (Utils.getAbsAngleDiff(ship.getFacing(), ship.getLocation(), point) < 30f) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
		}
	}
}
