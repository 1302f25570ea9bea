// Stand-in for the game API's repair and combat-readiness state of a fleet member.
package com.fs.starfarer.api.fleet;

public interface RepairTrackerAPI {
	public boolean isMothballed();
}
