// Stand-in for the game API's fleet goal in a battle.
package com.fs.starfarer.api.fleet;

public enum FleetGoal {
	ATTACK,
	ESCAPE,
}
