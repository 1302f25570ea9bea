// Stand-in for the engine's shield AI for a front shield: keeps the shield down while the ship's
// flags forbid shields.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.entities.Ship;

import org.lwjgl.util.vector.Vector2f;

public class FrontShieldAI implements ShieldAI {
	private final Ship ship;
	private final ShipwideAIFlags flags;

	public FrontShieldAI(Ship ship, ShipwideAIFlags flags) {
		this.ship = ship;
		this.flags = flags;
	}

	public void advance(float amount, AIContext context, Vector2f attackLoc, Object unused, Ship target) {
		if (ship.getShield() != null && ship.getShield().isOn() && flags.hasFlag(ShipwideAIFlags.AIFlags.DO_NOT_USE_SHIELDS)) {
			ship.getShield().toggleOff();
		}
	}
}
