/*
 * Exercises CollisionGrid on a 10 by 10 grid. Rects are added, found and removed by name at once,
 * while cell occupancy and moving rects into place happen only on update.
 */
package com.fs.starfarer.ui;

import static org.junit.Assert.*;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

import com.fs.starfarer.ui.CollisionGrid.GridRect;
import com.fs.util.container.Pair;

public class CollisionGridTest {

	@Test
	public void testR31_rectsAndCells() {
		CollisionGrid grid = new CollisionGrid(10, 10);
		grid.addRect(1, 1, 1, 1, "a", true);
		assertEquals(1, grid.findRect("a").x);
		assertFalse(grid.isOccupied(1, 1));
		grid.update();
		assertTrue(grid.isOccupied(1, 1));
		grid.removeRect("a");
		assertNull(grid.findRect("a"));
		// For cells outside the grid, (-1, 0) reads as occupied and cellAt(10, 0) gives null.
		assertTrue(grid.isOccupied(-1, 0));
		assertEquals(2, grid.cellSize(-1, 0));
		assertNull(grid.cellAt(10, 0));
	}

	@Test
	public void testR32_pushApartAndIntoBounds() {
		CollisionGrid grid = new CollisionGrid(10, 10);
		grid.addRect(4, 4, 2, 2, "A", false);
		grid.addRect(4, 4, 2, 2, "B", true);
		grid.update();
		assertEquals(4, grid.findRect("A").x);
		assertEquals(4, grid.findRect("B").x);
		// The rect added with false keeps (4, 4); the one added with true moves down by its height
		// of 2, to y 2.
		assertEquals(2, grid.findRect("B").y);

		grid = new CollisionGrid(10, 10);
		grid.addRect(9, 0, 2, 1, "A", true);
		grid.update();
		// 9 + 2 overruns the width of 10, so x is pulled back to 10 - 2 = 8.
		assertEquals(8, grid.findRect("A").x);
		assertEquals(0, grid.findRect("A").y);

		grid = new CollisionGrid(10, 10);
		grid.addRect(0, 0, 2, 2, "A", true);
		grid.addRect(1, 0, 2, 2, "B", true);
		grid.update();
		assertEquals(0, grid.findRect("A").x);
		assertEquals(0, grid.findRect("A").y);
		assertEquals(2, grid.findRect("B").x);
		assertEquals(0, grid.findRect("B").y);
	}

	@Test
	public void testR33_groupsAndCentroids() {
		CollisionGrid grid = new CollisionGrid(10, 10);
		grid.addRect(0, 0, 2, 2, "A", true);
		grid.addRect(2, 2, 2, 2, "B", true);
		grid.addRect(4, 0, 2, 2, "C", true);
		grid.update();
		assertEquals(3, grid.collectConnected(grid.findRect("A"), null).size());

		grid = new CollisionGrid(10, 10);
		grid.addRect(0, 0, 2, 2, "A", true);
		grid.addRect(2, 0, 2, 2, "B", true);
		grid.update();
		assertEquals(1, grid.collectConnected(grid.findRect("A"), null).size());

		Set<GridRect> set = new LinkedHashSet<GridRect>();
		set.add(new GridRect(0, 0, 2, 2, "x", true));
		set.add(new GridRect(4, 0, 2, 2, "y", true));
		// The centres (1, 1) and (5, 1) average to (3, 1); the set's rects need not be in the
		// grid.
		Pair<Integer, Integer> c = grid.areaCentroid(set);
		assertEquals(3, (int) c.one);
		assertEquals(1, (int) c.two);
	}
}
