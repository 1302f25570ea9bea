/*
 * Queries the combat AI and the fleet code share: neighbours, nearest enemies and free space
 * around ships. Angles are in degrees, counter-clockwise from the +x axis.
 */
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class AIUtils {

	/** The side of a ship's facing to search: POSITIVE is to its left (counter-clockwise), NEGATIVE to its right. */
	public static enum SearchDirection {
		POSITIVE,
		NEGATIVE,
	}

	/** A ship found by a search. */
	public static class TargetResult {
		private Ship entity;
		private float distance;

		public TargetResult(Ship entity, float distance) {
			this.entity = entity;
			this.distance = distance;
		}

		public Ship getEntity() { return entity; }
		public float getDistance() { return distance; }
	}

	/**
	 * The nearest other ship on the given side of the ship's facing (fighters and hulks aside),
	 * only of the ship's own side when alliesOnly is set; ignore is skipped. Null when there is none.
	 */
	public static TargetResult findNeighbor(Ship ship, SearchDirection direction, boolean alliesOnly, Object ignore) {
		TargetResult best = null;
		for (Ship other : CombatEngine.getInstance().getShips()) {
			if (other == ship || other == ignore || other.isHulk() || other.isFighter()) continue;
			if (alliesOnly && other.getOwner() != ship.getOwner()) continue;
			float side = Utils.getShortestRotation(ship.getFacing(), Utils.getAngleInDegrees(ship.getLocation(), other.getLocation()));
			if (direction == SearchDirection.POSITIVE ? side <= 0 || side >= 180 : side >= 0 || side <= -180) continue;
			float dist = Utils.getDistance(ship.getLocation(), other.getLocation());
			if (best == null || dist < best.getDistance()) best = new TargetResult(other, dist);
		}
		return best;
	}

	/** The nearest ship of another side (hulks and the neutral side 100 aside) within range, or null. */
	public static Ship findNearestEnemy(Ship ship, float range) {
		Ship best = null;
		float bestDist = range;
		for (Ship other : CombatEngine.getInstance().getShips()) {
			if (other == ship || other.isHulk() || other.getOwner() == ship.getOwner() || other.getOwner() == 100) continue;
			float dist = Utils.getDistance(ship.getLocation(), other.getLocation());
			if (dist <= bestDist) {
				best = other;
				bestDist = dist;
			}
		}
		return best;
	}

	/** The nearest enemy ship of at least the given hull size within range, or null. */
	public static Ship findNearestEnemy(Ship ship, com.fs.starfarer.api.combat.ShipAPI.HullSize minSize, float range) {
		Ship best = null;
		float bestDist = range;
		for (Ship other : CombatEngine.getInstance().getShips()) {
			if (other == ship || other.isHulk() || other.getOwner() == ship.getOwner() || other.getOwner() == 100) continue;
			if (other.getHullSize().ordinal() < minSize.ordinal()) continue;
			float dist = Utils.getDistance(ship.getLocation(), other.getLocation());
			if (dist <= bestDist) {
				best = other;
				bestDist = dist;
			}
		}
		return best;
	}

	/** True when another ship (hulks count) overlaps a circle of the ship's radius at the location. */
	public static boolean isLocationBlocked(Ship ship, Vector2f location) {
		for (Ship other : CombatEngine.getInstance().getShips()) {
			if (other == ship) continue;
			if (Utils.getDistance(other.getLocation(), location) < other.getCollisionRadius() + ship.getCollisionRadius()) return true;
		}
		return false;
	}

	/**
	 * Time until two points moving at constant velocities are closest; 0 if they are closest now
	 * (moving apart, or keeping their distance).
	 */
	public static float closingTime(Vector2f p1, Vector2f v1, Vector2f p2, Vector2f v2) {
		float dpx = p2.x - p1.x, dpy = p2.y - p1.y;
		float dvx = v2.x - v1.x, dvy = v2.y - v1.y;
		float dv2 = dvx * dvx + dvy * dvy;
		if (dv2 == 0) return 0f;
		return Math.max(0f, -(dpx * dvx + dpy * dvy) / dv2);
	}
}
