/*
 * Keeps integer rectangles on a cols-by-rows cell grid and steps movable ones one cell at a time
 * until none share a cell or hang off the grid. Each rect is also pulled back toward the spot
 * where it was added. Each cell holds the set of rects covering it. The rect list is the source of
 * truth; it is copied into the cells at the start of resolveOverlaps, and relocate keeps the cells
 * current after that. Each pass groups rects reached through corner cells, tests every movable
 * rect for overlap and picks one step from a fixed order of preferences.
 */
package com.fs.starfarer.ui;

import com.fs.util.container.Pair;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CollisionGrid {

	/**
	 * x and y change as the grid steps the rect, while initialX and initialY keep the spot it was
	 * added at; a rect with movable false is never stepped.
	 */
	public static class GridRect {
		public int initialX, initialY;
		public int x, y, width, height;
		public Object data;
		public final boolean movable;
		
		public GridRect(int x, int y, int width, int height, Object data, boolean movable) {
			this.x = x;
			this.y = y;
			this.initialX = x;
			this.initialY = y;
			this.width = width;
			this.height = height;
			this.data = data;
			this.movable = movable;
		}
		/**
		 * Hash and equality ignore the current x and y, so a rect keeps its hash while it is moved
		 * inside the sets that hold it.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((data == null) ? 0 : data.hashCode());
			result = prime * result + initialX;
			result = prime * result + initialY;
			result = prime * result + width;
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			GridRect other = (GridRect) obj;
			if (data == null) {
				if (other.data != null)
					return false;
			} else if (!data.equals(other.data))
				return false;
			if (initialX != other.initialX)
				return false;
			if (initialY != other.initialY)
				return false;
			if (width != other.width)
				return false;
			
			return true;
		}
	}
	
	
	private int rows, cols;
	/**
	 * Indexed [col][row], with col following a rect's x and row its y; a rect sits in every cell
	 * it covers, so a size above 1 means an overlap.
	 */
	private Set<GridRect>[][] cells;
	private List<GridRect> rects = new ArrayList<GridRect>();
	
	/**
	 * Raised by rebuildCells when cells are shared and by a pass that meets an overlap or forces a
	 * move; a pass that starts with it false counts toward the grace limit.
	 */
	private boolean dirty = true;
	public CollisionGrid(int cols, int rows) {
		this.cols = cols;
		this.rows = rows;
		
		cells = (Set<GridRect>[][]) new LinkedHashSet[cols][rows];
		rebuildCells();
	}
	
	/**
	 * Cells are not touched here, so isOccupied and cellAt see the rect only after the next
	 * resolveOverlaps.
	 */
	public void addRect(int x, int y, int w, int h, Object data, boolean movable) {
		GridRect rect = new GridRect(x, y, w, h, data, movable);
		rects.add(rect);
	}
	public GridRect findRect(Object data) {
		for (GridRect rect : rects) {
			if (rect.data.equals(data)) return rect;
		}
		return null;
	}
	/**
	 * Removes the first match only; breaking right away avoids the ConcurrentModificationException
	 * a for-each throws after List.remove. The cells keep the rect until the next rebuild.
	 */
	public void removeRect(Object data) {
		for (GridRect rect : rects) {
			if (rect.data.equals(data)) {
				rects.remove(rect);
				break;
			}
		}
	}
	
	public void update() {
		resolveOverlaps(1000);
	}
	public void resolveOverlaps(int maxIter) {
		dirty = true;
		
		// Fixed seed, so identical input always resolves identically.
		Random rand = new Random(1000000);
		
		rebuildCells();
		int iter = 0;
		int graceIter = 0;
		int graceLimit = 10;
		
		// graceIter is never reset, so the loop ends after the eleventh pass that starts clean,
		// whether or not those passes are consecutive, or when maxIter is reached.
		while (iter < maxIter) {
			iter++;
			if (!dirty) {
				graceIter++;
				if (graceIter > graceLimit) break;
			}
			dirty = false;
			
			// Filled one whole group at a time, so each connected group is handled once per pass.
			Set<GridRect> alreadyDone = new LinkedHashSet<GridRect>();
			for (GridRect rect : rects) {
				if (alreadyDone.contains(rect)) continue;

				Set<GridRect> group = collectConnected(rect, null);
				
				for (GridRect other : group) {
					if (alreadyDone.contains(other)) continue;
					if (!other.movable) continue;
					
					boolean overlapping = false;
					
					// The rect counts itself, so a size above 1 means sharing; off-grid cells
					// report 2, so a rect hanging off the grid always counts as overlapping.
					for (int x = other.x; !overlapping && x < other.x + other.width; x++) {
						for (int y = other.y; !overlapping && y < other.y + other.height; y++) {
							if (cellSize(x, y) > 1) {
								overlapping = true;
								break;
							}
						}
					}
					
					dirty |= overlapping;

					// Left and right test the columns at x-1 and x+width, top and bottom the rows
					// at y-1 and y+height; cells beyond the border count as occupied.
					boolean freeOnRight = isFreeRight(other);
					boolean freeOnLeft = isFreeLeft(other);
					boolean freeOnBottom = isFreeBelow(other);
					boolean freeOnTop = isFreeAbove(other);
					
					// avoid diagonal moves
					if (freeOnLeft != freeOnRight) {
						// Exactly one free side on the x axis drops both y-axis options; otherwise
						// exactly one free side on the y axis drops both x-axis ones.
						freeOnBottom = false;
						freeOnTop = false;
					} else if (freeOnBottom != freeOnTop) {
						freeOnRight = false;
						freeOnLeft= false;
					}
					
					if (!overlapping) {
						// just try to move back to the original state
						int dx = other.initialX - other.x;
						int dy = other.initialY - other.y;
						
						boolean moved = true;
						if (Math.abs(dx) >= Math.abs(dy)) {
							if (freeOnLeft && dx < 0) {
								moveUp(other);
							} else if (freeOnRight && dx > 0) {
								moveDown(other);
							} else if (freeOnTop && dy < 0) {
								moveLeft(other);
							} else if (freeOnBottom && dy > 0) {
								moveRight(other);
							} else {
								moved = false;
							}
						} else {
							if (freeOnTop && dy < 0) {
								moveLeft(other);
							} else if (freeOnBottom && dy > 0) {
								moveRight(other);
							} else if (freeOnLeft && dx < 0) {
								moveUp(other);
							} else if (freeOnRight && dx > 0) {
								moveDown(other);
							} else {
								moved = false;
							}
						}
						continue;
					}

					boolean movedAnywhere = false;
					
					// Area-weighted centre of the group, used to push this rect outward.
					Pair<Integer, Integer> coM = areaCentroid(group);
					int coMx = coM.one;
					int coMy = coM.two;
					boolean onTopEdge = atTopEdge(other);
					boolean onBottomEdge = atBottomEdge(other);
					boolean onLeftEdge = atLeftEdge(other);
					boolean onRightEdge = atRightEdge(other);
					
					int dx = other.initialX - other.x;
					int dy = other.initialY - other.y;
					
					// Offset of the rect's rounded centre from the group centre: a 2x2 rect at
					// (4,0) in a group centred at (3,1) gives cdx=2, cdy=0. If both are zero, a
					// random sign per axis picks the direction.
					int cdx = other.x + Math.round(other.width/2f) - coMx;
					int cdy = other.y + Math.round(other.height/2f) - coMy;
					if (cdx == 0 && cdy == 0) {
						cdx = (int) Math.signum(rand.nextDouble() - .5);
						cdy = (int) Math.signum(rand.nextDouble() - .5);
					}
					
					movedAnywhere = true;
					// First choice: one step toward the initial position, in the same order as the
					// non-overlapping case.
					if (Math.abs(dx) >= Math.abs(dy)) {
						if (freeOnLeft && dx < 0) {
							moveUp(other);
						} else if (freeOnRight && dx > 0) {
							moveDown(other);
						} else if (freeOnTop && dy < 0) {
							moveLeft(other);
						} else if (freeOnBottom && dy > 0) {
							moveRight(other);
						} else {
							movedAnywhere = false;
						}
					} else {
						if (freeOnTop && dy < 0) {
							moveLeft(other);
						} else if (freeOnBottom && dy > 0) {
							moveRight(other);
						} else if (freeOnLeft && dx < 0) {
							moveUp(other);
						} else if (freeOnRight && dx > 0) {
							moveDown(other);
						} else {
							movedAnywhere = false;
						}
					}
	
					// Second choice: step away from the group centre. A positive cdx means larger
					// x and is answered by moveDown, and zero offsets fall to moveDown or
					// moveLeft.
					if (!movedAnywhere) {
						movedAnywhere = true;
						if (Math.abs(cdx) < Math.abs(cdy)) {
							if (freeOnLeft && cdx < 0) {
								moveUp(other);
							} else if (freeOnRight && cdx >= 0) {
								moveDown(other);
							} else if (freeOnTop && cdy <= 0) {
								moveLeft(other);
							} else if (freeOnBottom && cdy > 0) {
								moveRight(other);
							} else {
								movedAnywhere = false;
							}
						} else {
							if (freeOnTop && cdy <= 0) {
								moveLeft(other);
							} else if (freeOnBottom && cdy > 0) {
								moveRight(other);
							} else if (freeOnLeft && cdx < 0) {
								moveUp(other);
							} else if (freeOnRight && cdx >= 0) {
								moveDown(other);
							} else {
								movedAnywhere = false;
							}
						}
					}
					
					// Third choice: any free side, in the order left, right, top, bottom.
					if (!movedAnywhere) {
						movedAnywhere = true;
						if (freeOnLeft) {
							moveUp(other);
						} else if (freeOnRight) {
							moveDown(other);
						} else if (freeOnTop) {
							moveLeft(other);
						} else if (freeOnBottom) {
							moveRight(other);
						} else {
							movedAnywhere = false;
						}
					}
					
					// Last resort: step away from the centre toward any side not at the grid edge,
					// even onto occupied cells; dirty is forced so later passes resolve what this
					// creates.
					if (!movedAnywhere) {
						dirty = true;
						
						int dir = 1;
						if (Math.abs(cdx) <= Math.abs(cdy)) {
							if (!onTopEdge && cdx < 0) {
								moveUp(other);
							} else if (!onBottomEdge && cdx >= 0) {
								moveDown(other);
							} else if (!onLeftEdge && cdy <= 0) {
								moveLeft(other);
							} else if (!onRightEdge && cdy > 0) {
								moveRight(other);
							} else {
								movedAnywhere = false;
							}
						} else {
							if (!onLeftEdge && cdy <= 0) {
								moveLeft(other);
							} else if (!onRightEdge && cdy > 0) {
								moveRight(other);
							} else if (!onTopEdge && cdx < 0) {
								moveUp(other);
							} else if (!onBottomEdge && cdx >= 0) {
								moveDown(other);
							} else {
								movedAnywhere = false;
							}
						}
					}
				}
				alreadyDone.addAll(group);
			}
		}
	}

	/**
	 * Recursive flood that shares one set across calls; pass null to start. The result always
	 * holds rect, and cellAt returns null off the grid, so border corners are skipped.
	 */
	public Set<GridRect> collectConnected(GridRect rect, Set<GridRect> set) {
		if (set == null) {
			set = new LinkedHashSet<GridRect>();
		}
		if (set.contains(rect)) return set;
		
		set.add(rect);
		
		// only the corner cells diagonally outside the rect are inspected
		for (int x = rect.x - 1; x <= rect.x + rect.width; x++) {
			if (x >= rect.x && x <= rect.x + rect.width - 1) continue;
			for (int y = rect.y - 1; y <= rect.y + rect.height; y++) {
				if (y >= rect.y && y <= rect.y + rect.height - 1) continue;
				Set<GridRect> neighbors = cellAt(x, y);
				if (neighbors != null) {
					for (GridRect neighbor : neighbors) {
						if (set.contains(neighbor)) continue;
						collectConnected(neighbor, set);
					}
				}
			}
		}
		
		return set;
	}
	/**
	 * Example: 2x2 rects at (0,0) and (4,0) have centres (1,1) and (5,1) and equal weight 4,
	 * giving (3,1). An empty set gives 0/0, and Math.round(NaN) is 0.
	 */
	public Pair<Integer, Integer> areaCentroid(Set<GridRect> set) {
		float totalMass = 0f;
		float posX = 0f;
		float posY = 0f;
		for (GridRect rect : set) {
			float mass = rect.width * rect.height;
			totalMass += mass;
			posX += (rect.x + (rect.width / 2f)) * mass;
			posY += (rect.y + (rect.height / 2f)) * mass;
		}
		
		float coMX = posX / totalMass;
		float coMY = posY / totalMass;
		
		Pair<Integer, Integer> result = new Pair<Integer, Integer>();
		result.one = Math.round(coMX);
		result.two = Math.round(coMY);
		return result;
	}
	/**
	 * Averages each rect's offset, initial minus current, with equal weight for every rect, then
	 * rounds.
	 */
	public Pair<Integer, Integer> unweightedCentroid(Set<GridRect> set) {
		float totalMass = 0f;
		float posX = 0f;
		float posY = 0f;
		for (GridRect rect : set) {
			float mass = 1f;
			totalMass += mass;
			posX += ((float) rect.initialX - rect.x) * mass;
			posY += ((float) rect.initialY - rect.y) * mass;
		}
		
		float coMX = posX / totalMass;
		float coMY = posY / totalMass;
		
		Pair<Integer, Integer> result = new Pair<Integer, Integer>();
		result.one = Math.round(coMX);
		result.two = Math.round(coMY);
		return result;
	}
	
	private void moveUp(GridRect rect) {
		relocate(rect.x - 1, rect.y, rect);
	}
	private void moveDown(GridRect rect) {
		relocate(rect.x + 1, rect.y, rect);
	}
	private void moveRight(GridRect rect) {
		relocate(rect.x, rect.y + 1, rect);
	}
	private void moveLeft(GridRect rect) {
		relocate(rect.x, rect.y - 1, rect);
	}
	
	/**
	 * Clears the old cells before x and y change, because afterwards the old footprint could no
	 * longer be found; off-grid parts are dropped by the cell helpers.
	 */
	private void relocate(int x, int y, GridRect rect) {
		for (int tx = rect.x; tx < rect.x + rect.width; tx++) {
			for (int ty = rect.y; ty < rect.y + rect.height; ty++) {
				removeFromCell(tx, ty, rect);
			}
		}
		rect.x = x;
		rect.y = y;
		for (int tx = rect.x; tx < rect.x + rect.width; tx++) {
			for (int ty = rect.y; ty < rect.y + rect.height; ty++) {
				addToCell(tx, ty, rect);
			}
		}
	}
	
	/**
	 * Starts from empty sets and re-adds every listed rect. dirty is raised when a covered cell is
	 * already taken or lies off the grid, which isOccupied reports as taken.
	 */
	private void rebuildCells() {
		for (int col = 0; col < cols; col++) {
			for (int row = 0; row < rows; row++) {
				cells[col][row] = new LinkedHashSet<GridRect>();
			}
		}
		
		dirty = false;
		for (GridRect rect : rects) {
			for (int col = rect.x; col < rect.x + rect.width; col++) {
				for (int row = rect.y; row < rect.y + rect.height; row++) {
					if (isOccupied(col, row)) {
						dirty = true;
					}
					addToCell(col, row, rect);
				}
			}
		}
	}
	private boolean isFreeBelow(GridRect rect) {
		for (int col = rect.x; col < rect.x + rect.width; col++) {
			if (isOccupied(col, rect.y + rect.height)) return false;
		}
		return true;
	}
	private boolean isFreeAbove(GridRect rect) {
		for (int col = rect.x; col < rect.x + rect.width; col++) {
			if (isOccupied(col, rect.y - 1)) return false;
		}
		return true;
	}
	private boolean isFreeLeft(GridRect rect) {
		for (int row = rect.y; row < rect.y + rect.height; row++) {
			if (isOccupied(rect.x - 1, row)) return false;
		}
		return true;
	}
	private boolean isFreeRight(GridRect rect) {
		for (int row = rect.y; row < rect.y + rect.height; row++) {
			if (isOccupied(rect.x + rect.width, row)) return false;
		}
		return true;
	}

	/**
	 * Top and bottom are the x limits 0 and cols, left and right the y limits 0 and rows, matching
	 * the free-side checks.
	 */
	private boolean atTopEdge(GridRect rect) {
		return rect.x <= 0;
	}
	private boolean atBottomEdge(GridRect rect) {
		return rect.x + rect.width >= cols;
	}
	private boolean atLeftEdge(GridRect rect) {
		return rect.y <= 0;
	}
	private boolean atRightEdge(GridRect rect) {
		return rect.y + rect.height >= rows;
	}
	
	
	public boolean isOccupied(int col, int row) {
		if (col < 0) return true;
		if (row < 0) return true;
		if (col >= cols) return true;
		if (row >= rows) return true;
		
		return !cells[col][row].isEmpty();
	}
	/**
	 * Returns the live set, or null off the grid.
	 */
	public Set<GridRect> cellAt(int col, int row) {
		if (col < 0) return null;
		if (row < 0) return null;
		if (col >= cols) return null;
		if (row >= rows) return null;
		
		return cells[col][row];
	}
	public int cellSize(int col, int row) {
		if (col < 0) return 2;
		if (row < 0) return 2;
		if (col >= cols) return 2;
		if (row >= rows) return 2;
		
		return cells[col][row].size();
	}
	public void addToCell(int col, int row, GridRect object) {
		if (col < 0) return;
		if (row < 0) return;
		if (col >= cols) return;
		if (row >= rows) return;
		
		cells[col][row].add(object);
	}
	public void removeFromCell(int col, int row, GridRect object) {
		if (col < 0) return;
		if (row < 0) return;
		if (col >= cols) return;
		if (row >= rows) return;
		
		cells[col][row].remove(object);
	}
	public void clearCell(int col, int row) {
		if (col < 0) return;
		if (row < 0) return;
		if (col >= cols) return;
		if (row >= rows) return;
		
		cells[col][row].clear();
	}
	
	
	public int getRows() {
		return rows;
	}
	public int getCols() {
		return cols;
	}

	/**
	 * The live list; edits reach the cells only at the next resolveOverlaps.
	 */
	public List<GridRect> getRects() {
		return rects;
	}
}
