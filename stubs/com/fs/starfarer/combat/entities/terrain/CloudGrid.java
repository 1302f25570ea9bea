// Stand-in for the game's cloud grid: the nebula's clouds by grid cell.
package com.fs.starfarer.combat.entities.terrain;

import java.util.HashMap;
import java.util.Map;

public class CloudGrid {
	private final Map<Cloud.CellCoord, Cloud> clouds = new HashMap<Cloud.CellCoord, Cloud>();

	public void putCloud(int gx, int gy, Cloud cloud) {
		clouds.put(new Cloud.CellCoord(gx, gy), cloud);
	}

	/** The cloud in the cell, or null. */
	public Cloud getCloud(int gx, int gy) {
		return clouds.get(new Cloud.CellCoord(gx, gy));
	}
}
