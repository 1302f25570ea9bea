// Stand-in for the engine's collision analysis of one ship: a safe heading (the mean of the directions
// it is asked to go) and, when something is on a collision course, a heading away from it.
package com.fs.starfarer.combat.ai.collisions;

import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.terrain.Asteroid;
import com.fs.starfarer.combat.entities.terrain.Planet;
import com.fs.starfarer.prototype.Utils;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class CollisionAnalysisModule {
	/** How far ahead, in seconds, a collision course is looked for. */
	public static final float LOOKAHEAD = 3f;
	/** Extra clearance kept beyond the two collision radii. */
	public static final float CLEARANCE = 50f;

	private final Ship ship;
	private final Maneuver.ManeuverOwner owner;
	private final List<CombatEntity> entities = new ArrayList<CombatEntity>();
	private final List<Object> obstacles = new ArrayList<Object>();
	private final List<Float> directions = new ArrayList<Float>();
	private float avoidanceRange = Float.MAX_VALUE;
	private float safeHeading, avoidHeading;
	private boolean hasSafeHeading, hasAvoidHeading, hasCollision;
	private Vector2f safeVector = new Vector2f(), avoidVector = new Vector2f();
	private Object nearest;
	private final List<Object> colliding = new ArrayList<Object>();

	public CollisionAnalysisModule(Ship ship, Maneuver.ManeuverOwner owner) {
		this.ship = ship;
		this.owner = owner;
	}

	public void addEntity(CombatEntity entity) { if (!entities.contains(entity)) entities.add(entity); }
	public void removeEntity(CombatEntity entity) { entities.remove(entity); }
	public void addObstacle(Ship obstacle) { obstacles.add(obstacle); }
	public void addObstacle(Asteroid obstacle) { obstacles.add(obstacle); }
	public void addObstacle(Missile obstacle) { obstacles.add(obstacle); }
	public void addObstacle(Planet obstacle) { obstacles.add(obstacle); }
	public void addDirection(float heading) { directions.add(heading); }
	public void setAvoidanceRange(float range) { avoidanceRange = range; }

	private static Vector2f loc(Object o) {
		if (o instanceof CombatEntity) return ((CombatEntity) o).getLocation();
		return ((CombatEntityAPI) o).getLocation();
	}
	private static Vector2f vel(Object o) {
		if (o instanceof CombatEntity) return ((CombatEntity) o).getVelocity();
		return ((CombatEntityAPI) o).getVelocity();
	}
	private static float radius(Object o) {
		if (o instanceof CombatEntity) return ((CombatEntity) o).getCollisionRadius();
		return ((CombatEntityAPI) o).getCollisionRadius();
	}

	/**
	 * Works out the safe heading from the directions given since the last call, and finds what is
	 * on a collision course within the avoidance range; then forgets the directions and obstacles.
	 */
	public void advance(float amount) {
		hasSafeHeading = !directions.isEmpty();
		if (hasSafeHeading) {
			Vector2f sum = new Vector2f();
			for (float d : directions) Vector2f.add(sum, Utils.getUnitVector(d), sum);
			safeHeading = sum.lengthSquared() > 0 ? Utils.getAngle(sum) : directions.get(0);
			safeVector = Utils.getUnitVector(safeHeading);
		}
		directions.clear();
		hasAvoidHeading = false;
		colliding.clear();
		nearest = null;
		float nearestDist = Float.MAX_VALUE;
		List<Object> all = new ArrayList<Object>(entities);
		all.addAll(obstacles);
		for (Object o : all) {
			if (o == ship) continue;
			Vector2f p = Vector2f.sub(loc(o), ship.getLocation(), new Vector2f());
			float gap = p.length() - radius(o) - ship.getCollisionRadius();
			if (gap < nearestDist) {
				nearestDist = gap;
				nearest = o;
			}
			if (gap > avoidanceRange) continue;
			Vector2f v = Vector2f.sub(vel(o), ship.getVelocity(), new Vector2f());
			float vv = Vector2f.dot(v, v);
			float t = vv > 0 ? Math.max(0f, Math.min(LOOKAHEAD, -Vector2f.dot(p, v) / vv)) : 0f;
			float closest = new Vector2f(p.x + v.x * t, p.y + v.y * t).length();
			if (closest < radius(o) + ship.getCollisionRadius() + CLEARANCE) colliding.add(o);
		}
		obstacles.clear();
		hasCollision = !colliding.isEmpty();
	}

	public boolean hasCollision() { return hasCollision; }

	/** The heading away from everything on a collision course, each weighted by its nearness. */
	public void computeAvoidance() {
		Vector2f away = new Vector2f();
		for (Object o : colliding) {
			Vector2f d = Vector2f.sub(ship.getLocation(), loc(o), new Vector2f());
			float len = Math.max(1f, d.length());
			d.scale(1f / (len * len));
			Vector2f.add(away, d, away);
		}
		hasAvoidHeading = away.lengthSquared() > 0;
		if (hasAvoidHeading) {
			avoidHeading = Utils.getAngle(away);
			avoidVector = Utils.getUnitVector(avoidHeading);
		}
	}

	public boolean hasAvoidHeading() { return hasAvoidHeading; }
	public float getAvoidHeading() { return avoidHeading; }
	public boolean hasSafeHeading() { return hasSafeHeading; }
	public float getSafeHeading() { return safeHeading; }
	public Vector2f getAvoidVector() { return avoidVector; }
	public Vector2f getSafeVector() { return safeVector; }
	public CombatEntity getNearestEntity() { return nearest instanceof CombatEntity ? (CombatEntity) nearest : null; }
}
