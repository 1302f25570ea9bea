// Stand-in for the engine's shield AI for an omni shield: raised and lowered by the same rule as the
// front shield's (up while there is danger about and the ship's flags do not forbid it).
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.entities.Ship;

public class OmniShieldAI extends FrontShieldAI {
	public OmniShieldAI(Ship ship, ShipwideAIFlags flags) {
		super(ship, flags);
	}
}
