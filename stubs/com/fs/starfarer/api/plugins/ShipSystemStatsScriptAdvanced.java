// Stand-in for the game API's stats script that can also veto the system's use.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;

public interface ShipSystemStatsScriptAdvanced extends ShipSystemStatsScript {
	boolean isUsable(ShipSystemAPI system, ShipAPI ship);
}
