/*
 * Buckets objects into a fixed grid of square cells covering a rectangular world area, so that
 * overlap queries only look at nearby objects. An object is listed in every cell its axis-aligned
 * box touches. addObject and removeObject must be given the same center and size, because removal
 * recomputes the cell range from them. getCheckIterator gathers a deduplicated snapshot of
 * everything in the cells a query box touches, and main benchmarks grid pair finding against a
 * brute-force search.
 */
package com.fs.starfarer.combat.collision;

import com.fs.starfarer.api.combat.CollisionGridAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lwjgl.Sys;
import org.lwjgl.util.vector.Vector2f;

public class SpatialHashGrid implements CollisionGridAPI {

	/**
	 * Side length of one cell in world units; every world coordinate is divided by it to get a
	 * cell index.
	 */
	private float cellSize;

	/**
	 * Indexed [x][y] by array cell index. A cell's list is created on the first add to that cell
	 * and stays null until then, and it holds an object once for each add.
	 */
	private List<Object> [][] cells;
	private int cellCountX;
	private int cellCountY;

	/**
	 * Number of cells from the array's low edge up to world x = 0. Adding it turns a world cell
	 * index into an array index; for example, minX -10000 and size 1500 give -floor(-6.67) = 7.
	 */
	private int minCellX;
	private int maxCellX;
	private int minCellY;
	private int maxCellY;
	
	private static float scratchX = 0f, scratchY = 0f;

	private Map<Long, CellIterator> iteratorCache = new HashMap<Long, CellIterator>();

	public SpatialHashGrid(float minX, float maxX, float minY, float maxY, float size) {
		cellSize = size;
		
		minCellX = -(int)Math.floor(minX / size);
		maxCellX = (int)Math.ceil(maxX / size);
		minCellY = -(int)Math.floor(minY / size);
		maxCellY = (int)Math.ceil(maxY / size);
		// The array spans both sides of the origin, so its size is the two counts added together;
		// minX -10000, maxX 10000 and size 1500 give 7 + 7 = 14 columns.
		cellCountX = minCellX + maxCellX;
		cellCountY = minCellY + maxCellY;
		
		cells = new List[cellCountX][cellCountY];
	}


	/**
	 * The low edge is truncated and the high edge rounded up, so the inclusive range can reach one
	 * cell past the box. For example, center x 0, width 200, cell size 1500 and offset 7 give j
	 * from (int)6.93 = 6 to 7 + ceil(0.067) = 8. Cells outside the array are dropped without
	 * error, so parts of a box beyond the bounds are not indexed.
	 */
	public void addObject(Object o, Vector2f center, float width, float height) {
		int jMin = (int)(minCellX + (center.x - width/2f)/cellSize);
		int kMin = (int)(minCellY + (center.y - height/2f)/cellSize);
		int jMax = (int)(minCellX + Math.ceil((center.x + width/2f)/cellSize));
		int kMax = (int)(minCellY + Math.ceil((center.y + height/2f)/cellSize));
		for (int j=jMin; j<=jMax; j++) {
			for (int k=kMin; k<=kMax; k++) {
				addToCell(j, k, o);
			}
		}
	}

	/**
	 * Takes the same center and size that were used to add the object; a different box gives a
	 * different cell range and leaves the object listed in cells it no longer covers.
	 */
	public void removeObject(Object o, Vector2f center, float width, float height) {
		int jMin = (int)(minCellX + (center.x - width/2f)/cellSize);
		int kMin = (int)(minCellY + (center.y - height/2f)/cellSize);
		int jMax = (int)(minCellX + Math.ceil((center.x + width/2f)/cellSize));
		int kMax = (int)(minCellY + Math.ceil((center.y + height/2f)/cellSize));
		for (int j=jMin; j<=jMax; j++) {
			for (int k=kMin; k<=kMax; k++) {
				removeFromCell(j, k, o);
			}
		}
	}

	private void addToCell(int j, int k, Object o) {
		if (j < 0 || j >= cellCountX) return;
		if (k < 0 || k >= cellCountY) return;
		if (cells[j][k] == null) cells[j][k] = new ArrayList<Object>();
		cells[j][k].add(o);
	}

	/**
	 * List.remove takes out only the first match, which pairs with the single add per cell that
	 * each addObject call makes.
	 */
	private void removeFromCell(int j, int k, Object o) {
		if (j < 0 || j >= cellCountX) return;
		if (k < 0 || k >= cellCountY) return;
		if (cells[j][k] == null) return;
		cells[j][k].remove(o);
	}

	/**
	 * Uses the same index math as addObject, so a query with an object's own box reaches every
	 * cell that object was put in.
	 */
	public Iterator<Object> getCheckIterator(Vector2f center, float width, float height) {
		int jMin = (int)(minCellX + (center.x - width/2f)/cellSize);
		int kMin = (int)(minCellY + (center.y - height/2f)/cellSize);
		int jMax = (int)(minCellX +  Math.ceil((center.x + width/2f)/cellSize));
		int kMax = (int)(minCellY +  Math.ceil((center.y + height/2f)/cellSize));

		// caching of iterators is switched off
		boolean useCache = false;
		if (useCache) {
			Long key = jMin * 200l + kMin * 200 * 200 + 
				jMax * 200 * 200 * 200 + kMax * 200 * 200 * 200 * 200;
			CellIterator iter = iteratorCache.get(key);
			if (iter != null) {
				return iter.copy();
			}
		}

		CellIterator iter = new CellIterator(jMin, jMax, kMin, kMax);

		if (useCache) {
			Long key = jMin * 200l + kMin * 200 * 200 + 
				jMax * 200 * 200 * 200 + kMax * 200 * 200 * 200 * 200;
			iteratorCache.put(key, iter);
		}

		return iter;
	}

	/**
	 * Copies the contents of the chosen cells into a LinkedHashSet when it is built. An object
	 * spanning several cells is therefore returned once, in first-seen order, and later adds or
	 * removes on the grid do not change an iterator already handed out.
	 */
	private class CellIterator implements Iterator<Object> {
		private Iterator<Object> iterator = null;
		private Set<Object> items;

		private CellIterator() {
		}

		private CellIterator(int startCellX, int endCellX, int startCellY, int endCellY) {
			items = new LinkedHashSet<Object>();
			
			// Clamps the range to the array, since query boxes near or past the world bounds
			// produce indexes outside it.
			if (startCellX < 0) startCellX = 0;
			if (endCellX >= cellCountX) endCellX = cellCountX - 1;
			if (startCellY < 0) startCellY = 0;
			if (endCellY >= cellCountY) endCellY = cellCountY - 1;

			for (int x=startCellX; x<=endCellX; x++) {
				for (int y=startCellY; y<=endCellY; y++) {
					List<Object> cl = cells[x][y];
					if (cl != null) {
						items.addAll(cl);
					}
				}
			}

			iterator = items.iterator();
		}

		/**
		 * The copy shares the collected set but walks it with its own iterator, starting from the
		 * beginning.
		 */
		public CellIterator copy() {
			CellIterator copy = new CellIterator();
			copy.items = this.items;
			copy.iterator = items.iterator();
			return copy;
		}
		
		public boolean hasNext() {
			return iterator.hasNext();
		}

		public Object next() {
			return iterator.next();
		}

		/**
		 * Removal is refused because the set is a snapshot; deleting from it would not touch the
		 * grid cells.
		 */
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}


	private static class CollisionPair {
		Body first;
		Body second;
	}
	
	/**
	 * The radius is used as the body's full size: the overlap test adds half of each radius, and
	 * the grid box is one radius wide, so the two agree.
	 */
	private static class Body {
		Vector2f position = new Vector2f();
		float radius;
		
		/**
		 * Places the body at a random point within ±10000 on both axes and gives it a size between
		 * 100 and 500.
		 */
		private Body() {
			position.x = -10000f + (float)Math.random() * 20000f;
			position.y = -10000f + (float)Math.random() * 20000f;
			
			float unusedRoll = (float)Math.random();
			radius = (float)Math.random() * 400f + 100f;
		}
		
		private Body(float x, float y, float radius) {
			this.position.set(x, y);
			this.radius = radius;
		}
	}

	/**
	 * Runs both pair finders 10 times untimed over the same 200 random bodies, then times 60 runs
	 * of each and prints the elapsed seconds and the pair count from the last run.
	 */
	public static void main(String[] args) throws InterruptedException {
		Body [] bodies = new Body[200];
		
		for (int i = 0; i < bodies.length; i++) {
			bodies[i] = new Body();
		}
		
		for (int i = 0; i < 10; i++) {
			findPairsBruteForce(bodies);
			findPairsGrid(bodies);
		}
		
		int hits = 0;
		
		double start = getTime();
		for (int i = 0; i < 60; i++) {
			hits = findPairsBruteForce(bodies).size();
		}
		double hitsOne = getTime() - start;
		
		System.out.println("hitsOne: " + hitsOne + ", " + hits + " hits");

		start = getTime();
		for (int i = 0; i < 60; i++) {
			hits = findPairsGrid(bodies).size();
		}
		double hitsTwo = getTime() - start;
		
		System.out.println("hitsTwo: " + hitsTwo + ", " + hits + " hits");
	}

	/**
	 * Tests every unordered pair once, with j starting after i. The distance-squared test is
	 * strict, so bodies that exactly touch do not count.
	 */
	private static Set<CollisionPair> findPairsBruteForce(Body [] bodies) {
		Set<CollisionPair> pairs = new HashSet<CollisionPair>();
		for (int i = 0; i < bodies.length; i++) {
			Body one = bodies[i];
			for (int j = i + 1; j < bodies.length; j++) {
				Body two = bodies[j];
				if (one == two) continue;
				float distSq = Vector2f.sub(one.position, two.position, new Vector2f()).lengthSquared();
				float r = one.radius/2f + two.radius/2f;
				if (distSq < r * r) {
					CollisionPair pair = new CollisionPair();
					pair.first = one;
					pair.second = two;
					pairs.add(pair);
				}
			}
		}
		return pairs;
	}
	
	/**
	 * Builds a grid over ±10000 with 1500-unit cells and inserts every body, then removes each
	 * body before querying with it. The removal keeps a body from matching itself, and each pair
	 * is found only from whichever body comes first, as in the brute-force loop.
	 */
	private static Set<CollisionPair> findPairsGrid(Body [] bodies) {
		SpatialHashGrid grid = new SpatialHashGrid(-10000, 10000, -10000, 10000, 1500);
		for (int i = 0; i < bodies.length; i++) {
			grid.addObject(bodies[i],  bodies[i].position, bodies[i].radius, bodies[i].radius);
		}
		
		Set<CollisionPair> pairs = new HashSet<CollisionPair>();
		for (int i = 0; i < bodies.length; i++) {
			Body one = bodies[i];
			grid.removeObject(one, one.position, one.radius, one.radius);
			Iterator<Object> iter = grid.getCheckIterator(one.position, one.radius, one.radius);
			while (iter.hasNext()) {
				Body two = (Body) iter.next();
				float distSq = Vector2f.sub(one.position, two.position, new Vector2f()).lengthSquared();
				float r = one.radius/2f + two.radius/2f;
				if (distSq < r * r) {
					CollisionPair pair = new CollisionPair();
					pair.first = one;
					pair.second = two;
					pairs.add(pair);
				}
			}
		}
		return pairs;
	}
	
	public static long ticksPS = 0l;
	static {
		// Ticks per second of the LWJGL timer, so dividing by it makes getTime return seconds.
		ticksPS = Sys.getTimerResolution();
	}
	public static double getTime() {
		return (double) Sys.getTime() / ticksPS;
	}
}
