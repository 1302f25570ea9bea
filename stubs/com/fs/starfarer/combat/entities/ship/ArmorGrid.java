// Stand-in for the engine's armour grid: armour per cell over the hull (width x height cells of
// gridSize units, centred on the ship), lowered by damage, with listeners told of each change.
package com.fs.starfarer.combat.entities.ship;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class ArmorGrid {

	/** Told when a cell's armour changes. */
	public interface Listener {
		void updateCell(int gridX, int gridY, Vector2f loc, float damage, boolean fromWeaponHit, float msgType, float param1, float param2);
	}

	private final float[][] armor;
	private final float gridSize;
	private final float maxArmorInCell;
	private final List<Listener> listeners = new ArrayList<Listener>();

	/** All cells start at full armour; the ship's centre is in the middle of the grid. */
	public ArmorGrid(int width, int height, float gridSize, float maxArmorInCell) {
		armor = new float[width][height];
		this.gridSize = gridSize;
		this.maxArmorInCell = maxArmorInCell;
		for (float[] col : armor) java.util.Arrays.fill(col, maxArmorInCell);
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public int getGridWidth() {
		return armor.length;
	}

	public int getGridHeight() {
		return armor.length == 0 ? 0 : armor[0].length;
	}

	public float getGridSize() {
		return gridSize;
	}

	/** Cells left of the ship's centre. */
	public int getLeftOf() {
		return getGridWidth() / 2;
	}

	/** Cells below the ship's centre. */
	public int getBelow() {
		return getGridHeight() / 2;
	}

	public float getMaxArmorInCell() {
		return maxArmorInCell;
	}

	public float getArmorRating() {
		return maxArmorInCell;
	}

	public void setArmorValue(int x, int y, float value) {
		armor[x][y] = Math.max(0f, Math.min(maxArmorInCell, value));
	}

	public float getArmorFraction(int x, int y) {
		return maxArmorInCell <= 0 ? 0f : armor[x][y] / maxArmorInCell;
	}

	public float getAverageArmorFraction() {
		float sum = 0;
		int n = 0;
		for (int x = 0; x < getGridWidth(); x++) {
			for (int y = 0; y < getGridHeight(); y++) {
				sum += getArmorFraction(x, y);
				n++;
			}
		}
		return n == 0 ? 0f : sum / n;
	}

	/** Lowers a cell's armour by damage (not below 0) and tells the listeners. */
	public void damageCell(int x, int y, Vector2f loc, float damage) {
		setArmorValue(x, y, armor[x][y] - damage);
		for (Listener l : listeners) {
			l.updateCell(x, y, loc, damage, true, 0f, 0f, 0f);
		}
	}
}
