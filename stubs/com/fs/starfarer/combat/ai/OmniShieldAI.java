// Stand-in for the engine's shield AI for an omni shield: the shield is up while there is danger about
// and the ship's flags do not forbid it, down otherwise.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.entities.Ship;

import org.lwjgl.util.vector.Vector2f;

public class OmniShieldAI implements ShieldAI {
	private final Ship ship;
	private final ShipwideAIFlags flags;

	public OmniShieldAI(Ship ship, ShipwideAIFlags flags) {
		this.ship = ship;
		this.flags = flags;
	}

	public void advance(float amount, AIContext context, Vector2f attackLoc, Object unused, Ship target) {
		boolean wanted = context != null && context.getDangerLevel() > 0 && !flags.hasFlag(ShipwideAIFlags.AIFlags.DO_NOT_USE_SHIELDS);
		if (ship.getShield() != null && ship.getShield().isOn() != wanted) {
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TOGGLE_SHIELD, null));
		}
	}
}
