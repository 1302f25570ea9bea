/*
 * Queries the combat AI and the fleet code share: neighbours, nearest enemies and free space
 * around ships; finding targets on the combat engine, steering ships and missiles with turn
 * commands, intercept and lead points, and simple threat and range measures. Angles are in
 * degrees, counter-clockwise from the +x axis.
 */
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import java.util.ArrayList;

import java.util.Arrays;

import java.util.List;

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
			if (other == ship || other.isHulk() || other.getOwner() == ship.getOwner() || other.getOwner() == NEUTRAL_OWNER) continue;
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
			if (other == ship || other.isHulk() || other.getOwner() == ship.getOwner() || other.getOwner() == NEUTRAL_OWNER) continue;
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

	/**
	 * How well a shot along from..to lines up with the target: 1 when the segment passes within the
	 * target's collision radius, 0 when it misses or there is no target. Speed, damage and range
	 * do not change a straight-line aim.
	 */
	public static float getAimScore(Ship self, Ship target, Vector2f from, Vector2f to, float projSpeed, float damage, float range) {
		if (target == null) return 0f;
		Vector2f p = target.getLocation();
		float dx = to.x - from.x, dy = to.y - from.y;
		float len2 = dx * dx + dy * dy;
		float t = len2 == 0 ? 0 : Math.max(0f, Math.min(1f, ((p.x - from.x) * dx + (p.y - from.y) * dy) / len2));
		Vector2f closest = new Vector2f(from.x + dx * t, from.y + dy * t);
		return Utils.getDistance(closest, p) <= target.getCollisionRadius() ? 1f : 0f;
	}


	/** The owner of neutral objects, such as hulks; never anyone's enemy. */
	public static final int NEUTRAL_OWNER = 100;

	// ---- finding targets

	private static List<CombatEntity> entities() {
		if (CombatEngine.getInstance() == null) return new ArrayList<CombatEntity>();
		return CombatEngine.getInstance().getObjects().getList(CombatEntity.class);
	}

	private static boolean isHostile(CombatEntity e, int owner) {
		if (e.getOwner() == owner || e.getOwner() == NEUTRAL_OWNER) return false;
		return !(e instanceof Ship && ((Ship) e).isHulk());
	}

	private static boolean hasClass(CombatEntity e, List<CollisionClass> classes) {
		return classes.contains(e.getCollisionClass());
	}

	/** The nearest hostile entity of one of the classes whose edge lies within range of the point. */
	private static CombatEntity nearest(Vector2f loc, int owner, float range, CollisionClass... classes) {
		List<CollisionClass> list = Arrays.asList(classes);
		CombatEntity best = null;
		float bestDist = Float.MAX_VALUE;
		for (CombatEntity e : entities()) {
			if (!isHostile(e, owner) || !hasClass(e, list)) continue;
			float d = Utils.getDistance(loc, e.getLocation());
			if (d - e.getCollisionRadius() > range || d >= bestDist) continue;
			best = e;
			bestDist = d;
		}
		return best;
	}

	/** The nearest hostile entity of the first class, in the order given, that has any. */
	public static CombatEntity findTarget(Vector2f loc, int owner, CollisionClass... classes) {
		for (CollisionClass c : classes) {
			CombatEntity e = nearest(loc, owner, Float.MAX_VALUE, c);
			if (e != null) return e;
		}
		return null;
	}

	/** The nearest hostile entity of any of the classes. */
	public static CombatEntity findNearestTarget(Vector2f loc, int owner, CollisionClass... classes) {
		return nearest(loc, owner, Float.MAX_VALUE, classes);
	}

	public static CombatEntity findTargetForMissile(Missile missile, CollisionClass... classes) {
		return findTarget(missile.getLocation(), missile.getOwner(), classes);
	}

	/** The nearest hostile entity of any of the classes whose edge lies within range. */
	public static CombatEntity findCollisionTarget(Vector2f loc, int owner, float range, CollisionClass... classes) {
		return nearest(loc, owner, range, classes);
	}

	private static Ship nearestShip(Ship ship, boolean enemyOnly, boolean includeFighters, float range) {
		Ship best = null;
		float bestDist = Float.MAX_VALUE;
		for (CombatEntity e : entities()) {
			if (!(e instanceof Ship) || e == ship) continue;
			Ship o = (Ship) e;
			if (o.isHulk() || (!includeFighters && o.isFighter())) continue;
			if (enemyOnly && !isHostile(o, ship.getOwner())) continue;
			float d = Utils.getDistance(ship.getLocation(), o.getLocation());
			if (d > range || d >= bestDist) continue;
			best = o;
			bestDist = d;
		}
		return best;
	}

	public static Ship findNearestEnemyShip(Ship ship, boolean includeFighters, float range) {
		return nearestShip(ship, true, includeFighters, range);
	}

	/** The ship's own target when it is a live enemy within range, else the nearest enemy ship. */
	public static Ship findTargetShip(Ship ship, boolean includeFighters, float range) {
		Ship t = ship.getShipTarget();
		if (t != null && isHostile(t, ship.getOwner()) && Utils.getDistance(ship.getLocation(), t.getLocation()) <= range) {
			return t;
		}
		return findNearestEnemyShip(ship, includeFighters, range);
	}

	/** The nearest other ship of any side. */
	public static Ship findNearestAnyShip(Ship ship, float range) {
		return nearestShip(ship, false, true, range);
	}

	public static Ship findNearestEnemy(Ship ship, boolean includeFighters) {
		return findNearestEnemyShip(ship, includeFighters, Float.MAX_VALUE);
	}

	/** The ship nearest the point, within range, that is hostile to target; self is left out. */
	public static Ship findNearestThreat(Ship target, Vector2f loc, float range, Ship self) {
		Ship best = null;
		float bestDist = Float.MAX_VALUE;
		for (CombatEntity e : entities()) {
			if (!(e instanceof Ship) || e == self || !isHostile(e, target.getOwner())) continue;
			float d = Utils.getDistance(loc, e.getLocation());
			if (d > range || d >= bestDist) continue;
			best = (Ship) e;
			bestDist = d;
		}
		return best;
	}

	// ---- steering

	private static void give(Object who, Ship.ShipCommandType type) {
		Ship.ShipCommand c = new Ship.ShipCommand(type, null);
		if (who instanceof Ship) ((Ship) who).giveCommand(c);
		else ((Missile) who).giveCommand(c);
	}

	/**
	 * Turns toward an angle: none within a degree; otherwise along the shortest rotation, or
	 * against it to brake when the turn already under way would carry past the angle.
	 */
	private static void turn(Object who, float facing, float angVel, float turnAccel, float angle) {
		float dist = Utils.getShortestRotation(facing, angle);
		float coast = turnAccel > 0 ? angVel * angVel / (2f * turnAccel) : 0f;
		if (Math.abs(dist) <= 1f && Math.abs(angVel) <= turnAccel * 0.05f) return;
		if (Math.signum(angVel) == Math.signum(dist) && coast > Math.abs(dist)) dist = -dist;
		give(who, dist < 0 ? Ship.ShipCommandType.TURN_RIGHT : Ship.ShipCommandType.TURN_LEFT);
	}

	private static void turnMissile(Missile m, float angle) {
		turn(m, m.getFacing(), m.getAngularVelocity(), m.getTurnAcceleration(), angle);
	}

	public static void steerToward(Missile missile, Vector2f point) {
		turnMissile(missile, Utils.getAngle(missile.getLocation(), point));
	}

	/** Steers to angle plus offset; the last argument is not used. */
	public static void steerToward(Missile missile, float offset, float angle, float unused) {
		turnMissile(missile, angle + offset);
	}

	/** Steers to the angle; the last argument is not used. */
	public static void turnToward(Missile missile, float angle, float unused) {
		turnMissile(missile, angle);
	}

	public static void steerWithOffset(Missile missile, float offset, float angle) {
		turnMissile(missile, angle + offset);
	}

	/** Turns the ship to facing plus offset; the relative bearing is not used. */
	public static void turnToward(Ship ship, float offset, float facing, float relBearing) {
		turn(ship, ship.getFacing(), ship.getAngularVelocity(), ship.getTurnAcceleration(), facing + offset);
	}

	public static void faceLocation(Ship ship, Vector2f loc) {
		turnToward(ship, 0f, Utils.getAngle(ship.getLocation(), loc), 0f);
	}

	// ---- lead and intercept

	/**
	 * Where a shot at the given speed from the point meets the target, with the target's velocity
	 * (less the shooter's, when given) scaled by leadMult; the target's location when no shot can
	 * meet it.
	 */
	private static Vector2f intercept(Vector2f from, Vector2f shooterVel, CombatEntity target, float speed, float leadMult) {
		Vector2f p = Vector2f.sub(target.getLocation(), from, new Vector2f());
		Vector2f v = new Vector2f(target.getVelocity());
		if (shooterVel != null) Vector2f.sub(v, shooterVel, v);
		v.scale(leadMult);
		if (speed <= 0 || speed == Float.MAX_VALUE) return new Vector2f(target.getLocation());
		float a = Vector2f.dot(v, v) - speed * speed;
		float b = 2f * Vector2f.dot(p, v);
		float c = Vector2f.dot(p, p);
		float t;
		if (Math.abs(a) < 0.0001f) {
			if (b >= 0) return new Vector2f(target.getLocation());
			t = -c / b;
		} else {
			float disc = b * b - 4f * a * c;
			if (disc < 0) return new Vector2f(target.getLocation());
			float sq = (float) Math.sqrt(disc);
			float t1 = (-b - sq) / (2f * a), t2 = (-b + sq) / (2f * a);
			t = Math.min(t1, t2);
			if (t < 0) t = Math.max(t1, t2);
			if (t < 0) return new Vector2f(target.getLocation());
		}
		return new Vector2f(target.getLocation().x + v.x * t, target.getLocation().y + v.y * t);
	}

	public static Vector2f getInterceptPoint(Missile missile, float leadMult, CombatEntity target, float speed) {
		return intercept(missile.getLocation(), null, target, speed, leadMult);
	}

	/** For a ship closing at up to maxSpeed; with ignoreOwnVelocity the ship's own velocity is left out. */
	public static Vector2f getInterceptPoint(Ship ship, Ship target, float maxSpeed, boolean ignoreOwnVelocity) {
		float speed = Math.min(maxSpeed, ship.getMaxSpeed());
		return intercept(ship.getLocation(), ignoreOwnVelocity ? null : ship.getVelocity(), target, speed, 1f);
	}

	/** With relativeToOwnVelocity the missile's velocity is taken off the target's. */
	public static Vector2f interceptPoint(Missile missile, float leadMult, CombatEntity target, float speed, boolean relativeToOwnVelocity) {
		return intercept(missile.getLocation(), relativeToOwnVelocity ? missile.getVelocity() : null, target, speed, leadMult);
	}

	public static Vector2f predictIntercept(Missile missile, CombatEntity target, float speed, boolean relativeToOwnVelocity) {
		return interceptPoint(missile, 1f, target, speed, relativeToOwnVelocity);
	}

	/** How fast the target moves away from the point, relative to the given velocity. */
	public static float getTargetSpeedAlong(CombatEntity target, Vector2f from, Vector2f observerVel) {
		Vector2f dir = Utils.normalise(Vector2f.sub(target.getLocation(), from, new Vector2f()));
		Vector2f v = Vector2f.sub(target.getVelocity(), observerVel, new Vector2f());
		return Vector2f.dot(v, dir);
	}

	// ---- threat and range

	/** How far the target's edge lies from its centre: its shield's radius when it is up, else its collision radius. */
	public static float getRangeMargin(Vector2f from, CombatEntity target, boolean useShield) {
		if (useShield && target instanceof Ship) {
			Ship s = (Ship) target;
			if (s.getShield() != null && s.getShield().isOn()) return s.getShield().getRadius();
		}
		return target.getCollisionRadius();
	}

	/** The gap between the two collision circles. */
	public static float getDistanceBetween(CombatEntity a, CombatEntity b) {
		return Utils.getDistance(a.getLocation(), b.getLocation()) - a.getCollisionRadius() - b.getCollisionRadius();
	}

	/** The target's signed bearing off the entity's facing: positive on its left. */
	public static float getThreatScore(CombatEntity entity, CombatEntity target) {
		return Utils.getShortestRotation(entity.getFacing(), Utils.getAngle(entity.getLocation(), target.getLocation()));
	}

	/** Live enemy ships within range whose bearing from the ship lies in the arc. */
	public static int countThreatsInArc(Ship ship, float dir, float arc, float range) {
		int count = 0;
		for (CombatEntity e : entities()) {
			if (!(e instanceof Ship) || !isHostile(e, ship.getOwner())) continue;
			if (Utils.getDistance(ship.getLocation(), e.getLocation()) > range) continue;
			if (Utils.isInArc(dir, arc, ship.getLocation(), e.getLocation())) count++;
		}
		return count;
	}

	/**
	 * The threat the source ship poses to the ship, when the ship lies within range and inside the
	 * arc around facing: by how much the source's usable weapons outweigh the ship's (1, 2, 3 by
	 * size), none when they do not.
	 */
	public static float getIncomingThreat(Ship ship, Vector2f from, float facing, float arc, float range, Ship source, boolean includeMissiles) {
		if (source == null || !isHostile(source, ship.getOwner())) return 0f;
		if (Utils.getDistance(from, ship.getLocation()) > range) return 0f;
		if (!Utils.isInArc(facing, arc, from, ship.getLocation())) return 0f;
		return Math.max(0f, weaponWeight(source, includeMissiles) - weaponWeight(ship, includeMissiles));
	}

	private static float weaponWeight(Ship ship, boolean includeMissiles) {
		float weight = 0f;
		for (WeaponAPI w : ship.getUsableWeapons()) {
			if (!includeMissiles && w.getType() == WeaponAPI.WeaponType.MISSILE) continue;
			weight += w.getSize().ordinal() + 1;
		}
		return weight;
	}

	/** The flux level added to the back-off threshold before the ship would rather vent. */
	public static float getVentThreshold(Ship ship) {
		return 0.25f * (1f - ship.getHullLevel());
	}

	/** A ship stops backing off once its flux is nearly gone. */
	public static boolean shouldCeaseBackingOff(Ship ship) {
		return ship.getFluxLevel() < 0.05f;
	}

	/** Fighters flock with their target's other attackers; other ships do not. */
	public static boolean shouldFlock(Ship ship, Ship target) {
		return ship.isFighter() && target != null;
	}

	/** Whether the gap between the two ships is shrinking. */
	public static boolean isTargetClosing(Ship ship, Ship target, Maneuver.ManeuverOwner owner) {
		Vector2f rel = Vector2f.sub(target.getLocation(), ship.getLocation(), new Vector2f());
		Vector2f relVel = Vector2f.sub(target.getVelocity(), ship.getVelocity(), new Vector2f());
		return Vector2f.dot(rel, relVel) < 0;
	}

	public static float getCurrentSpeed(Ship ship) {
		return ship.getVelocity().length();
	}

	/** A ship's weight in a fight: its hull size's rank. */
	public static float getThreatWeight(Ship ship) {
		return ship.getHullSize().ordinal();
	}

	/**
	 * How many hostile missiles could reach the ship before its shield, raised now, is up.
	 */
	public static int getShieldTime(Ship ship, float unfoldTime) {
		int count = 0;
		for (CombatEntity e : entities()) {
			if (!(e instanceof Missile) || !isHostile(e, ship.getOwner())) continue;
			Missile m = (Missile) e;
			float reach = m.getMaxSpeed() * unfoldTime + ship.getCollisionRadius() + m.getCollisionRadius();
			if (Utils.getDistance(ship.getLocation(), m.getLocation()) <= reach) count++;
		}
		return count;
	}

	public static String getPersonality(Ship ship) {
		return ship.getPersonality();
	}

	public static boolean isElite(Ship ship) {
		return ship.isElite();
	}

	/** Two ships of one side, one of them an ally's rather than the side's own fleet. */
	public static boolean areAllied(Ship a, Ship b) {
		return a != null && b != null && a.getOwner() == b.getOwner() && a.isAlly() != b.isAlly();
	}
}
