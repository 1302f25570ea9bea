// Stand-in for the engine's phase-cloak AI (a ship whose hull spec's shield is a phase cloak):
// holds its ship and flags.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.Ship;

import org.lwjgl.util.vector.Vector2f;

public class PhaseShieldAI implements ShieldAI {
	private final Ship ship;
	private final ShipwideAIFlags flags;

	public PhaseShieldAI(Ship ship, ShipwideAIFlags flags, Maneuver.ManeuverOwner owner, boolean drone) {
		this.ship = ship;
		this.flags = flags;
	}

	public void advance(float amount, AIContext context, Vector2f attackLoc, Object unused, Ship target) {
	}
}
