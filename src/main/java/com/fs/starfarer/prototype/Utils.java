/*
 * Static geometry helpers shared across combat, campaign and UI code. Angles are in degrees,
 * counter-clockwise from the +x axis.
 */
package com.fs.starfarer.prototype;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class Utils {

	public static float getDistance(Vector2f from, Vector2f to) {
		float dx = to.x - from.x;
		float dy = to.y - from.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** Angle of the direction from one point to another, in [0, 360). */
	public static float getAngleInDegrees(Vector2f from, Vector2f to) {
		float angle = (float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x));
		if (angle < 0) angle += 360f;
		return angle;
	}

	/** A new unit vector pointing at the given angle. */
	public static Vector2f getUnitVector(float degrees) {
		double rad = Math.toRadians(degrees);
		return new Vector2f((float) Math.cos(rad), (float) Math.sin(rad));
	}

	/**
	 * Moves a value toward a target by max(minSpeed, |target - current| * diffMult) per second of
	 * elapsed time; a step that would reach or pass the target gives exactly the target.
	 */
	public static float approach(float current, float target, float minSpeed, float diffMult, float elapsed) {
		float diff = target - current;
		float step = Math.max(minSpeed, Math.abs(diff) * diffMult) * elapsed;
		if (step >= Math.abs(diff)) return target;
		return current + Math.signum(diff) * step;
	}

	/** Scales v to length 1 in place and returns it; a zero vector is left as it is. */
	public static Vector2f normalise(Vector2f v) {
		float len = v.length();
		if (len != 0) v.scale(1f / len);
		return v;
	}

	/** Side colours: owner 0 is the player's side, 1 the enemy, any other owner neutral. */
	public static Color getOwnerColor(int owner) {
		if (owner == 0) return new Color(70, 200, 255, 255);
		if (owner == 1) return new Color(255, 80, 60, 255);
		return new Color(200, 200, 200, 255);
	}

	// Angle and distance helpers of the combat AI; each function answers to every name its callers use.

	public static float distance(Vector2f from, Vector2f to) { return getDistance(from, to); }

	/** Angle of the direction from one point to another, in [0, 360). */
	public static float getAngle(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }
	public static float getAngleTo(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }
	public static float angleTo(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }
	public static float angleTowards(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }
	public static float facingTo(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }
	public static float bearing(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }
	public static float getDirection(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }

	/** Angle of a vector, in [0, 360); the zero vector gives 0. */
	public static float getAngle(Vector2f v) { return getAngleInDegrees(new Vector2f(), v); }
	public static float getVelocityAngle(Vector2f v) { return getAngle(v); }
	public static float vectorAngle(Vector2f v) { return getAngle(v); }
	public static float vectorToFacing(Vector2f v) { return getAngle(v); }

	/** Wraps an angle into [0, 360). */
	public static float normalizeAngle(float angle) {
		angle = angle % 360f;
		if (angle < 0) angle += 360f;
		return angle;
	}

	/** Signed shortest rotation from one angle to another, in (-180, 180]; positive is counter-clockwise (left). */
	public static float getShortestRotation(float from, float to) {
		float d = normalizeAngle(to - from);
		return d > 180f ? d - 360f : d;
	}
	public static float getSignedAngleDiff(float from, float to) { return getShortestRotation(from, to); }
	public static float wrapAngleDelta(float from, float to) { return getShortestRotation(from, to); }

	/** Absolute shortest difference between two angles, in [0, 180]. */
	public static float getAngleDiff(float a, float b) { return Math.abs(getShortestRotation(a, b)); }
	public static float angleDelta(float a, float b) { return getAngleDiff(a, b); }
	public static float angularDistance(float a, float b) { return getAngleDiff(a, b); }
	public static float getAngleDifference(float a, float b) { return getAngleDiff(a, b); }

	/** How far a facing is off the direction from one point to another, in [0, 180]. */
	public static float getAbsAngleDiff(float facing, Vector2f from, Vector2f to) { return getAngleDiff(facing, getAngle(from, to)); }
	public static float relativeAngle(float facing, Vector2f from, Vector2f to) { return getAbsAngleDiff(facing, from, to); }

	/** The side of the facing on which the direction from one point to another lies: 1 left, -1 right, 0 straight on or behind. */
	public static float getSignedAngleDiffTo(float facing, Vector2f from, Vector2f to) {
		float d = getShortestRotation(facing, getAngle(from, to));
		return d == 180f ? 0f : Math.signum(d);
	}
	public static float signedAngleTo(float facing, Vector2f from, Vector2f to) { return getSignedAngleDiffTo(facing, from, to); }
	public static float getFacingOffset(float facing, Vector2f from, Vector2f to) { return getSignedAngleDiffTo(facing, from, to); }

	/** Signed bearing of the target off the ship's facing, in (-180, 180]. */
	public static float relativeBearing(com.fs.starfarer.combat.entities.Ship ship, com.fs.starfarer.combat.entities.Ship target) {
		return getShortestRotation(ship.getFacing(), getAngle(ship.getLocation(), target.getLocation()));
	}

	public static Vector2f angleToVector(float degrees) { return getUnitVector(degrees); }
	public static Vector2f facingToVector(float degrees) { return getUnitVector(degrees); }

	/** Whether the direction from one point to another lies within the arc centred on arcFacing. */
	public static boolean isInArc(float arcFacing, float arcWidth, Vector2f from, Vector2f to) {
		return getAngleDiff(arcFacing, getAngle(from, to)) <= arcWidth / 2f;
	}

	/** 1 or -1 at random. */
	public static float getRandomSign() { return Math.random() < 0.5 ? -1f : 1f; }
	public static float getOffsetScale() { return getRandomSign(); }
	public static float randomSpread() { return getRandomSign(); }

	// Helpers of the combat screen (deployment rows, camera, map colours).

	public static float getAngleBetween(Vector2f from, Vector2f to) { return getAngleInDegrees(from, to); }

	/** The shorter way to turn from one angle to another: 1 counter-clockwise, -1 clockwise, 0 when equal. */
	public static float getTurnDirection(float from, float to) { return Math.signum(getShortestRotation(from, to)); }

	public static Vector2f normalize(Vector2f v) { return normalise(v); }

	/** A side's colour, as getOwnerColor gives it. */
	public static Color getFactionColor(int owner, boolean dim) { return getOwnerColor(owner); }

	public static float angleBetween(Vector2f from, Vector2f to) { return getAngle(from, to); }
	public static float turnDirection(float from, float to) { return getTurnDirection(from, to); }
	public static Vector2f vectorFromAngle(float degrees) { return getUnitVector(degrees); }
	/** True if the angle lies within the arc of the given width centred on centre. */
	public static boolean isInArc(float centre, float arcWidth, float angle) {
		return getAngleDiff(centre, angle) <= arcWidth / 2f;
	}
	/** True if b lies within width horizontally and height vertically of a. */
	public static boolean isWithinOffset(float width, float height, Vector2f a, Vector2f b) {
		return Math.abs(a.x - b.x) <= width && Math.abs(a.y - b.y) <= height;
	}
	/** Ships before fighter wings, then larger hulls first, then higher fleet point cost. */
	public static void sortMembers(java.util.List<com.fs.starfarer.campaign.fleet.FleetMember> members) {
		java.util.Collections.sort(members, new java.util.Comparator<com.fs.starfarer.campaign.fleet.FleetMember>() {
			public int compare(com.fs.starfarer.campaign.fleet.FleetMember a, com.fs.starfarer.campaign.fleet.FleetMember b) {
				if (a.isFighterWing() != b.isFighterWing()) return a.isFighterWing() ? 1 : -1;
				int sa = a.getHullSpec() == null ? -1 : a.getHullSpec().getHullSize().ordinal();
				int sb = b.getHullSpec() == null ? -1 : b.getHullSpec().getHullSize().ordinal();
				if (sa != sb) return sb - sa;
				return b.getFleetPointCost() - a.getFleetPointCost();
			}
		});
	}

	/** The direction of a vector in degrees, in [0, 360). */
	public static float getVectorAngle(Vector2f v) { return getAngle(v); }
	public static float computeAngle(Vector2f v) { return getAngle(v); }
	public static Vector2f unitVectorAtAngle(float degrees) { return getUnitVector(degrees); }
	public static Vector2f normalizeVector(Vector2f v) { return normalise(v); }

	/** A unit vector at right angles to v, turned counter-clockwise. */
	public static Vector2f getPerp(Vector2f v) {
		return normalise(new Vector2f(-v.y, v.x));
	}

	/** Scales v to unit length in place; a zero, NaN or infinite vector becomes zero. */
	public static void sanitize(Vector2f v) {
		float len = v.length();
		if (Float.isNaN(len) || Float.isInfinite(len)) v.set(0, 0);
		else normalise(v);
	}

	/** The angle itself when in the arc, else the arc's nearer edge. */
	public static float getNearestAngleInArc(float center, float arc, float angle) {
		if (isInArc(center, arc, angle)) return angle;
		float left = center + arc / 2f, right = center - arc / 2f;
		return getAngleDiff(angle, left) <= getAngleDiff(angle, right) ? left : right;
	}

	/**
	 * The way to turn from current toward target without leaving the arc: 1 counter-clockwise, -1
	 * clockwise, 0 when there. A target outside the arc counts as the arc's nearer edge; from
	 * outside the arc, the turn is the short way to its nearer edge.
	 */
	public static float getTurnDirectionInArc(float current, float target, float center, float arc) {
		if (arc >= 360f) {
			float d = getShortestRotation(current, target);
			return Math.abs(d) < 0.0001f ? 0f : Math.signum(d);
		}
		if (!isInArc(center, arc, current)) {
			return Math.signum(getShortestRotation(current, getNearestAngleInArc(center, arc, current)));
		}
		float low = center - arc / 2f;
		float d = normalizeAngle(getNearestAngleInArc(center, arc, target) - low) - normalizeAngle(current - low);
		return Math.abs(d) < 0.0001f ? 0f : Math.signum(d);
	}
}
