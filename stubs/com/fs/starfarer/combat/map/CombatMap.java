// Stand-in for the engine's battle map: the rectangle the battle is fought in.
package com.fs.starfarer.combat.map;

public class CombatMap {

	private float minX, minY, maxX, maxY;

	public CombatMap(float minX, float minY, float maxX, float maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public float getMinX() { return minX; }
	public float getMinY() { return minY; }
	public float getMaxX() { return maxX; }
	public float getMaxY() { return maxY; }
	public float getWidth() { return maxX - minX; }
	public float getHeight() { return maxY - minY; }
}
