// Stand-in for the engine's strafing maneuver: here only its flux threshold for backing off.
package com.fs.starfarer.combat.ai.movement.maneuvers;

import com.fs.starfarer.combat.entities.Ship;

public abstract class StrafeTargetManeuverV2 implements Maneuver {
	/**
	 * The hard flux level above which a ship backs off from a target: half its flux, less 0.1 per
	 * hull size the target is larger, more when either side is a non-combat ship.
	 */
	public static float getFluxThreshold(Ship ship, Ship target, boolean shipNonCombat, boolean targetNonCombat) {
		float threshold = 0.5f;
		if (target != null) threshold -= 0.1f * (target.getHullSize().ordinal() - ship.getHullSize().ordinal());
		if (shipNonCombat || targetNonCombat) threshold += 0.25f;
		return Math.max(0.1f, Math.min(1f, threshold));
	}
}
