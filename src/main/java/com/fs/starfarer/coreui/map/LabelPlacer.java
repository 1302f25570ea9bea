/*
 * Chooses which side of a map marker its label should sit on, by looking at the other markers
 * registered in the shared entities list. computeAlignment first counts neighbours in bands around
 * the point and returns a side that is clear. Failing that, it finds the two nearest markers,
 * using a distance that penalizes vertical spread, and turns the label away from them by angle.
 * Callers fill getEntities before asking. Each call rescans the whole list, so placing every label
 * costs time that grows with the square of the marker count.
 */
package com.fs.starfarer.coreui.map;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.prototype.Utils;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class LabelPlacer {
	public static interface Positioned {
		Vector2f getPosition();
	}
	
	/**
	 * Reads the token's live location, so a moving entity changes later results.
	 */
	public static class EntityPosition implements Positioned {
		private MapEntity entity;
		public EntityPosition(MapEntity entity) {
			this.entity = entity;
		}
		public Vector2f getPosition() {
			return entity.getToken().getLocation();
		}
	}
	
	/**
	 * Returned directly by getEntities, so callers add markers through it. Identity, not equality,
	 * is used to skip a marker during its own scan.
	 */
	private List<Positioned> entities = new ArrayList<Positioned>();
	private final float width;
	private final float height;
	public LabelPlacer(float width, float height) { 
		this.width = width;
		this.height = height;
	}
	public List<Positioned> getEntities() {
		return entities;
	}
	
	public Alignment getAlignment(Positioned pos) {
		return computeAlignment(pos);
	}
	
	public Alignment computeAlignment(Positioned pos) {
		float numAbove = 0;
		float numBelow = 0;
		float numLeft = 0;
		float numRight = 0;
		// A neighbour within h/2 vertically counts toward left or right, and one within w/2
		// horizontally counts toward above or below. One within hb of the point counts on both
		// sides. For a height of 400, h is 200 and hb is 100, so a neighbour 50 units to the right
		// counts as both right and left.
		float h = this.height * 0.5f;
		float w = this.width * 0.5f;
		float hb = h * 0.5f;
		for (Positioned other : entities) {
			if (other == pos) continue;
			float xDist = other.getPosition().x - pos.getPosition().x;
			float yDist = other.getPosition().y - pos.getPosition().y;
			
			if (Math.abs(yDist) < h / 2f) {
				if (xDist >= -hb) {
					numRight++;
				}
				if (xDist < hb) {
					numLeft++;
				}
			}
			if (Math.abs(xDist) < w / 2f) {
				if (yDist >= -hb) {
					numAbove++;
				}
				if (yDist < hb) {
					numBelow++;
				}
			}
		}
		
		// A clear side is chosen only when the opposite count is non-zero. A marker with no
		// neighbours in any band skips all four checks and falls through to the nearest-marker
		// search.
		if (numBelow <= 0 && numRight > 0) return Alignment.BMID;
		if (numAbove <= 0 && numLeft > 0) return Alignment.TMID;
		if (numLeft <= 0 && numAbove > 0) return Alignment.LMID;
		if (numRight <= 0 && numBelow > 0) return Alignment.RMID;
		
		
		// Successive scans exclude earlier picks. With only one neighbour, nearest2 falls back to
		// it; with none, the label goes right.
		Positioned nearest = findNearest(pos, null, null);
		Positioned nearest2 = findNearest(pos, nearest, null);
		Positioned nearest3 = findNearest(pos, nearest, nearest2);
		if (nearest == null) return Alignment.RMID;
		if (nearest2 == null) nearest2 = nearest;
		if (nearest3 == null) nearest3 = nearest;
		
		float angle = Utils.getAngle(pos.getPosition(), nearest.getPosition());
		float angle2 = Utils.getAngle(pos.getPosition(), nearest2.getPosition());
		
		float a1 = Utils.normalizeAngle(angle);
		float a2 = Utils.normalizeAngle(angle2);
		
		float angDiff = Utils.getAngleDiff(a1, a2);
		float dist1 = Utils.getDistance(pos.getPosition(), nearest.getPosition());
		float dist2 = Utils.getDistance(pos.getPosition(), nearest2.getPosition());
		
		// The aim angle turns from a1 toward a2 by half their difference, in the direction
		// getTurnDirection gives.
		float alignmentAngle = a1 + Utils.getTurnDirection(a1, a2) * 0.5f * angDiff;
		
		// When only the nearest marker lies within 2000, the label defaults to the side away from
		// it. If the second nearest lies across within 10000 horizontally, the label instead goes
		// above or below when the nearest is within 600 vertically, and otherwise toward the
		// nearest's side. On equal heights the right-hand case picks BMID and the left-hand case
		// picks TMID.
		if (dist1 < 2000 && dist2 > 2000) {
			float yThresh = 600f;
			float xThresh = 10000f;
			if (Utils.isInArc(0, 180, a1)) { // nearest is to right
				if (Utils.isInArc(180, 90, a2) && 
						Math.abs(pos.getPosition().x - nearest2.getPosition().x) <= xThresh) {
					if (Math.abs(pos.getPosition().y - nearest.getPosition().y) < yThresh ||
							Utils.isInArc(0, 90, a2)) { 
						if (pos.getPosition().y > nearest.getPosition().y) {
							return Alignment.TMID;
						} else {
							return Alignment.BMID;
						}
					} else {
						return Alignment.RMID;
					}
				} else {
					return Alignment.LMID;
				}
			} else if (Utils.isInArc(180, 180, a1)) { // nearest is to left
				if (Utils.isInArc(0, 90, a2) &&
						Math.abs(pos.getPosition().x - nearest2.getPosition().x) <= xThresh) {
					if (Math.abs(pos.getPosition().y - nearest.getPosition().y) < yThresh ||
							Utils.isInArc(180, 90, a2)) {
						if (pos.getPosition().y >= nearest.getPosition().y) {
							return Alignment.TMID;
						} else {
							return Alignment.BMID;
						}
					} else {
						return Alignment.LMID;
					}
				} else {
					return Alignment.RMID;
				}
			}
		}
		
		// Otherwise the label goes opposite the neighbours' bisector: around 90 gives BMID, 180
		// gives RMID, 0 gives LMID and 270 gives TMID. If no arc matches, BMID is used.
		if (Utils.isInArc(90, 90, alignmentAngle)) {
			return Alignment.BMID;
		} else if (Utils.isInArc(180, 90, alignmentAngle)) {
			return Alignment.RMID;
		} else if (Utils.isInArc(0, 90, alignmentAngle)) {
			return Alignment.LMID;
		} else if (Utils.isInArc(270, 90, alignmentAngle)) {
			return Alignment.TMID;
		}
		
		return Alignment.BMID;
	}

	@SuppressWarnings("unused")
	private Alignment sideAlignment(float countAbove, float countBelow, float countLeft, float countRight) {
		if (countBelow <= 0) return Alignment.BMID;
		if (countAbove <= 0) return Alignment.TMID;
		if (countRight <= 0) return Alignment.RMID;
		if (countLeft <= 0) return Alignment.LMID;
		return null;
	}
	
	/**
	 * Uses the sum of horizontal and weighted vertical gaps. A dx of 500 and a dy of 2500 gives
	 * 500 + 2000 + 5000 = 7500. Ties keep the earlier list entry, and the result is null when no
	 * other marker remains.
	 */
	private Positioned findNearest(Positioned pos, Positioned ignore1, Positioned ignore2) {
		Positioned nearest = null;
		float minDist = Float.MAX_VALUE;
		for (Positioned other : entities) {
			if (other == pos || other == ignore1 || other == ignore2) continue;
			
			float xDist = Math.abs(pos.getPosition().x - other.getPosition().x);
			float yDist = Math.abs(pos.getPosition().y - other.getPosition().y);
			// vertical distance beyond 2000 counts ten times as much
			if (yDist > 2000) yDist = 2000f + (yDist - 2000f) * 10;
			
			float dist = xDist + yDist;
			if (dist < minDist) {
				minDist = dist;
				nearest = other;
			}
		}
		return nearest;
	}
	
	private int countNeighbors(Positioned pos, float widthOff, float heightOff) {
		int count = 0;
		for (Positioned other : entities) {
			if (other == pos) continue;
			if (Utils.isWithinOffset(widthOff, heightOff, pos.getPosition(), other.getPosition())) {
				count++;
			}
		}
		return count;
	}
}
