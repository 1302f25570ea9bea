// Stand-in for the public API's fleet member kinds.
package com.fs.starfarer.api.fleet;

public enum FleetMemberType {
	NULL,
	SHIP,
	FIGHTER_WING,
}
