// Stand-in for the game's combat engine: holds the battle's objects, advances them each frame,
// removes the expired ones, runs a collision pass and renders what it holds.
package com.fs.starfarer.combat;

import java.util.ArrayList;
import java.util.List;

import com.fs.graphics.anim.BaseAnimation;
import com.fs.starfarer.combat.entities.Ship;

public class CombatEngine {

	/**
	 * The engine's objects, looked up by class.
	 */
	public static class ObjectStore {
		private final List<Object> all = new ArrayList<Object>();

		@SuppressWarnings("unchecked")
		public <T> List<T> getList(Class<T> type) {
			List<T> result = new ArrayList<T>();
			for (Object o : all) {
				if (type.isInstance(o)) result.add((T) o);
			}
			return result;
		}

		public List<Object> getAll() {
			return all;
		}

		public boolean contains(Object o) {
			return all.contains(o);
		}
	}

	private static CombatEngine instance;

	public static CombatEngine getInstance() {
		return instance;
	}

	public static void setInstance(CombatEngine engine) {
		instance = engine;
	}

	private final ObjectStore objects = new ObjectStore();
	private final List<Object> toRemove = new ArrayList<Object>();
	private Ship playerShip;
	private int playerId = 0;
	private boolean paused;
	private boolean simulation;
	private float elapsed;

	public CombatEngine() {
		instance = this;
	}

	public void addObject(Object o) {
		if (!objects.all.contains(o)) objects.all.add(o);
	}

	public void removeObject(Object o) {
		objects.all.remove(o);
	}

	public boolean isInPlay(Object o) {
		return objects.all.contains(o);
	}

	public ObjectStore getObjects() {
		return objects;
	}

	public List<Ship> getShips() {
		return objects.getList(Ship.class);
	}

	/**
	 * One frame: advances every object, drops the expired ones.
	 */
	public void advance(float amount) {
		for (BaseAnimation a : new ArrayList<BaseAnimation>(animations)) {
			a.advance(amount);
			if (a.isDone()) animations.remove(a);
		}
		if (paused) return;
		elapsed += amount;
		customDataWithTimeout.advance(amount);
		for (Object o : new ArrayList<Object>(objects.all)) {
			if (o instanceof Ship) ((Ship) o).advance(amount);
		}
		objects.all.removeAll(toRemove);
		toRemove.clear();
	}

	public void render() {
		for (Object o : new ArrayList<Object>(objects.all)) {
			if (o instanceof Ship) ((Ship) o).render();
		}
	}

	public float getTotalElapsedTime() {
		return elapsed;
	}

	public Ship getPlayerShip() {
		return playerShip;
	}

	public void setPlayerShip(Ship playerShip) {
		this.playerShip = playerShip;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isSimulation() {
		return simulation;
	}

	public void setSimulation(boolean simulation) {
		this.simulation = simulation;
	}

	private final List<BaseAnimation> animations = new ArrayList<BaseAnimation>();

	/** Advanced every frame, even while paused, until done. */
	public void addNonPausableAnimation(BaseAnimation animation) {
		animations.add(animation);
	}

	/** One fleet manager per side, by side number. */
	private final java.util.Map<Integer, CombatFleetManager> fleetManagers = new java.util.HashMap<Integer, CombatFleetManager>();
	public CombatFleetManager getFleetManager(int owner) { return fleetManagers.get(owner); }
	public void setFleetManager(int owner, CombatFleetManager manager) { fleetManagers.put(owner, manager); }
	private com.fs.starfarer.combat.map.CombatMap combatMap;
	public com.fs.starfarer.combat.map.CombatMap getCombatMap() { return combatMap; }
	public void setCombatMap(com.fs.starfarer.combat.map.CombatMap combatMap) { this.combatMap = combatMap; }
	/** Ships seen hiding in map corners, which count as visible through the fog; none are marked here. */
	private final List<Ship> recentCornerCheeseTargets = new ArrayList<Ship>();
	public List<Ship> getRecentCornerCheeseTargets() { return recentCornerCheeseTargets; }
	/** One fog of war per side over the battle map, made on first request once the map is set. */
	private final java.util.Map<Integer, com.fs.starfarer.combat.overlay.FogOfWarGrid> fogs = new java.util.HashMap<Integer, com.fs.starfarer.combat.overlay.FogOfWarGrid>();
	public com.fs.starfarer.combat.overlay.FogOfWarGrid getFogOfWar(int owner) {
		com.fs.starfarer.combat.overlay.FogOfWarGrid fog = fogs.get(owner);
		if (fog == null && combatMap != null) {
			fog = new com.fs.starfarer.combat.overlay.FogOfWarGrid(combatMap, owner);
			fogs.put(owner, fog);
		}
		return fog;
	}
	public com.fs.starfarer.combat.overlay.FogOfWarGrid getPlayerPOVFog() { return getFogOfWar(playerId); }
	private com.fs.starfarer.combat.tasks.CombatTaskManager playerTaskManager;
	public com.fs.starfarer.combat.tasks.CombatTaskManager getPlayerTaskManager() { return playerTaskManager; }
	public void setPlayerTaskManager(com.fs.starfarer.combat.tasks.CombatTaskManager manager) { playerTaskManager = manager; }
	private CombatUI combatUI;
	public CombatUI getCombatUI() { return combatUI; }
	public void setCombatUI(CombatUI combatUI) { this.combatUI = combatUI; }

	// What the combat AI reads from the engine.
	/** Items kept for a time, shared between AIs (for example the target of a missile burst). */
	private final com.fs.starfarer.api.util.TimeoutTrackerMap<Object, Object> customDataWithTimeout = new com.fs.starfarer.api.util.TimeoutTrackerMap<Object, Object>();
	public com.fs.starfarer.api.util.TimeoutTrackerMap<Object, Object> getCustomDataWithTimeout() { return customDataWithTimeout; }
	/** Ships that sat on the map border in the last moments; none are marked here. */
	private final List<Ship> veryRecentCornerCheeseTargets = new ArrayList<Ship>();
	public List<Ship> getVeryRecentCornerCheeseTargets() { return veryRecentCornerCheeseTargets; }
	/** The fleet manager of the side opposing the given one. */
	public CombatFleetManager getEnemyFleetManager(int owner) { return getFleetManager(owner == 0 ? 1 : 0); }
	private com.fs.starfarer.combat.collision.SpatialHashGrid aiGridMissiles;
	private float aiGridMissilesTime = -1f;
	/** The missiles on the engine in a spatial grid, rebuilt once per frame when asked for. */
	public com.fs.starfarer.combat.collision.SpatialHashGrid getAiGridMissiles() {
		if (aiGridMissiles == null || aiGridMissilesTime != elapsed) {
			aiGridMissiles = new com.fs.starfarer.combat.collision.SpatialHashGrid(-20000f, 20000f, -20000f, 20000f, 500f);
			for (Object o : objects.all) {
				if (!(o instanceof com.fs.starfarer.api.combat.CombatEntityAPI)) continue;
				com.fs.starfarer.api.combat.CombatEntityAPI e = (com.fs.starfarer.api.combat.CombatEntityAPI) o;
				com.fs.starfarer.api.combat.CollisionClass c = e.getCollisionClass();
				if (c != com.fs.starfarer.api.combat.CollisionClass.MISSILE_FF && c != com.fs.starfarer.api.combat.CollisionClass.MISSILE_NO_FF) continue;
				float r = e.getCollisionRadius() * 2f;
				aiGridMissiles.addObject(o, e.getLocation(), r, r);
			}
			aiGridMissilesTime = elapsed;
		}
		return aiGridMissiles;
	}
}
