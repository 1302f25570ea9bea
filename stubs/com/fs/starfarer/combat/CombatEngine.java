// Stand-in for the game's combat engine: holds the battle's objects, advances them each frame,
// removes the expired ones, runs a collision pass and renders what it holds.
package com.fs.starfarer.combat;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.anim.BaseAnimation;
import com.fs.starfarer.combat.entities.CombatEntity;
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
		if (o instanceof CombatEntity && !objects.all.contains(o)) ((CombatEntity) o).init();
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
		// ship systems keep their sound filter (and, if their spec asks, their script) going while paused
		for (Ship ship : getShips()) {
			if (ship.getSystem() != null) ship.getSystem().advanceEvenIfPaused();
		}
		if (paused) return;
		elapsed += amount;
		customDataWithTimeout.advance(amount);
		for (Object o : new ArrayList<Object>(objects.all)) {
			if (o instanceof Ship) {
				Ship ship = (Ship) o;
				if (ship.getAI() != null) ship.getAI().advance(amount);
				ship.advance(amount);
			} else if (o instanceof CombatEntity) {
				advanceEntity((CombatEntity) o, amount);
			}
		}
		collisionChecker.checkCollisions(amount);
		// each side's fleet (its battle groups and command points) and fog of war, then the player's tasks
		for (Integer side : new ArrayList<Integer>(fleetManagers.keySet())) {
			fleetManagers.get(side).advance(amount);
			com.fs.starfarer.combat.overlay.FogOfWarGrid fog = getFogOfWar(side);
			if (fog != null) {
				fog.updateVisibility();
				fog.advance(amount);
			}
		}
		if (playerTaskManager != null) playerTaskManager.advance(amount);
		contrailEngine.advance(amount);
		glowyContrailParticles.advance(amount);
		smokyContrailParticles.advance(amount);
		smoothParticles.advance(amount);
		for (BaseAnimation a : new ArrayList<BaseAnimation>(pausableAnimations)) {
			a.advance(amount);
			if (a.isDone()) pausableAnimations.remove(a);
		}
		for (Object o : new ArrayList<Object>(objects.all)) {
			if (o instanceof CombatEntity && ((CombatEntity) o).isExpired()) {
				((CombatEntity) o).cleanup();
				objects.all.remove(o);
			}
		}
		objects.all.removeAll(toRemove);
		toRemove.clear();
	}

	public void render() {
		org.lwjgl.opengl.GL11.glPushMatrix();
		org.lwjgl.opengl.GL11.glTranslatef(-viewport.getLLX(), -viewport.getLLY(), 0);
		renderInView();
		org.lwjgl.opengl.GL11.glPopMatrix();
	}

	/** Draws the battle in world units (the caller has set up the view). */
	public void renderInView() {
		for (com.fs.starfarer.api.combat.CombatEngineLayers layer : com.fs.starfarer.api.combat.CombatEngineLayers.values()) {
			for (Object o : new ArrayList<Object>(objects.all)) {
				if (o instanceof com.fs.starfarer.combat.entities.BaseEntity) {
					com.fs.starfarer.combat.entities.BaseEntity e = (com.fs.starfarer.combat.entities.BaseEntity) o;
					if (e.getActiveLayers().contains(layer)) e.render(layer, viewport);
				}
			}
		}
		contrailEngine.render();
		glowyContrailParticles.render();
		smokyContrailParticles.render();
		for (Object o : new ArrayList<Object>(objects.all)) {
			if (o instanceof Ship) ((Ship) o).render();
			else if (o instanceof com.fs.starfarer.combat.entities.BeamEntity) ((com.fs.starfarer.combat.entities.BeamEntity) o).render();
			else if (o instanceof com.fs.starfarer.combat.entities.Collidable && o instanceof CombatEntity) renderShot((CombatEntity) o);
		}
		smoothParticles.render();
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

	private CombatViewport viewport = new CombatViewport(-CombatMain.WIDTH / 2f, -CombatMain.HEIGHT / 2f, CombatMain.WIDTH, CombatMain.HEIGHT);
	private final com.fs.starfarer.combat.entities.ContrailEngine contrailEngine = new com.fs.starfarer.combat.entities.ContrailEngine();
	private final com.fs.graphics.particle.DynamicParticleGroup glowyContrailParticles = new com.fs.graphics.particle.DynamicParticleGroup(true);
	private final com.fs.graphics.particle.DynamicParticleGroup smokyContrailParticles = new com.fs.graphics.particle.DynamicParticleGroup(false);
	private final com.fs.graphics.particle.DynamicParticleGroup smoothParticles = new com.fs.graphics.particle.DynamicParticleGroup(true);
	private final List<BaseAnimation> pausableAnimations = new ArrayList<BaseAnimation>();
	private final CollisionChecker collisionChecker = new CollisionChecker();
	private final ExplosionSystem explosionSystem = new ExplosionSystem();
	private final FloatingTextManager floatingTextManager = new FloatingTextManager();

	public CombatViewport getViewport() { return viewport; }
	public void setViewport(CombatViewport viewport) { this.viewport = viewport; }
	public com.fs.starfarer.combat.entities.ContrailEngine getContrailEngine() { return contrailEngine; }
	public com.fs.graphics.particle.DynamicParticleGroup getGlowyContrailParticles() { return glowyContrailParticles; }
	public com.fs.graphics.particle.DynamicParticleGroup getSmokyContrailParticles() { return smokyContrailParticles; }
	public com.fs.graphics.particle.DynamicParticleGroup getSmoothParticles() { return smoothParticles; }
	public CollisionChecker getCollisionChecker() { return collisionChecker; }
	public ExplosionSystem getExplosionSystem() { return explosionSystem; }
	public FloatingTextManager getFloatingTextManager() { return floatingTextManager; }

	/** Advanced with the battle, stopped while paused, until done. */
	public void addAnimation(BaseAnimation animation) {
		pausableAnimations.add(animation);
	}

	/** An entity's AI and own advance, then its motion by velocity and turn rate. */
	private void advanceEntity(CombatEntity e, float amount) {
		if (e.getAI() != null) e.getAI().advance(amount);
		e.advance(amount);
		e.getLocation().x += e.getVelocity().x * amount;
		e.getLocation().y += e.getVelocity().y * amount;
		if (e instanceof com.fs.starfarer.api.combat.CombatEntityAPI) {
			com.fs.starfarer.api.combat.CombatEntityAPI a = (com.fs.starfarer.api.combat.CombatEntityAPI) e;
			a.setFacing(a.getFacing() + a.getAngularVelocity() * amount);
		}
	}

	/**
	 * Projectiles and missiles are drawn here only as flat yellow squares the size of their
	 * collision radius (at least 2). The game draws shots with their own sprites.
	 */
	private void renderShot(CombatEntity e) {
		org.lwjgl.opengl.GL11.glDisable(org.lwjgl.opengl.GL11.GL_TEXTURE_2D);
		org.lwjgl.opengl.GL11.glColor4f(1f, 0.9f, 0.5f, 1f);
		float r = Math.max(2f, e.getCollisionRadius());
		org.lwjgl.opengl.GL11.glBegin(org.lwjgl.opengl.GL11.GL_QUADS);
		org.lwjgl.opengl.GL11.glVertex2f(e.getLocation().x - r, e.getLocation().y - r);
		org.lwjgl.opengl.GL11.glVertex2f(e.getLocation().x - r, e.getLocation().y + r);
		org.lwjgl.opengl.GL11.glVertex2f(e.getLocation().x + r, e.getLocation().y + r);
		org.lwjgl.opengl.GL11.glVertex2f(e.getLocation().x + r, e.getLocation().y - r);
		org.lwjgl.opengl.GL11.glEnd();
	}

	/**
	 * The collision pass: each frame the colliding entities go into a spatial hash grid, the
	 * grid's neighbours are tested circle against circle, and each contact goes to the handler
	 * for the pair's collision classes (solid bodies: elastic; projectiles and missiles: general).
	 * Beams are tested as segments and handed to the beam damage handler at their nearest hit.
	 */
	public class CollisionChecker {
		private final com.fs.starfarer.combat.collision.CollisionHandler elastic = new com.fs.starfarer.combat.collision.handlers.ElasticCollisionHandler();
		private final com.fs.starfarer.combat.collision.CollisionHandler general = new com.fs.starfarer.combat.collision.handlers.GeneralCollisionHandler();
		private final com.fs.starfarer.combat.collision.CollisionHandler beams = new com.fs.starfarer.combat.collision.handlers.ProjectileDamageHandler();
		private java.util.Set<String> touching = new java.util.HashSet<String>();
		private final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(CollisionChecker.class);

		public com.fs.starfarer.combat.collision.CollisionHandler getDefaultHandler() {
			return elastic;
		}

		public void checkCollisions(float amount) {
			com.fs.starfarer.combat.collision.SpatialHashGrid grid = new com.fs.starfarer.combat.collision.SpatialHashGrid(-20000f, 20000f, -20000f, 20000f, 1000f);
			List<CombatEntity> bodies = new ArrayList<CombatEntity>();
			List<com.fs.starfarer.combat.entities.BeamEntity> rays = new ArrayList<com.fs.starfarer.combat.entities.BeamEntity>();
			for (Object o : objects.all) {
				if (o instanceof com.fs.starfarer.combat.entities.BeamEntity) {
					rays.add((com.fs.starfarer.combat.entities.BeamEntity) o);
				} else if (o instanceof CombatEntity) {
					CombatEntity e = (CombatEntity) o;
					if (e.isGhost() || e.getCollisionClass() == com.fs.starfarer.api.combat.CollisionClass.NONE) continue;
					if (e instanceof Ship && ((Ship) e).isHulk()) continue;
					bodies.add(e);
					float size = e.getCollisionRadius() * 2f;
					grid.addObject(e, e.getLocation(), size, size);
				}
			}
			java.util.Set<String> now = new java.util.HashSet<String>();
			for (CombatEntity a : bodies) {
				float size = a.getCollisionRadius() * 2f;
				for (java.util.Iterator<Object> it = grid.getCheckIterator(a.getLocation(), size, size); it.hasNext();) {
					CombatEntity b = (CombatEntity) it.next();
					if (System.identityHashCode(a) >= System.identityHashCode(b) || !objects.all.contains(a) || !objects.all.contains(b)) continue;
					float dist = com.fs.starfarer.prototype.Utils.getDistance(a.getLocation(), b.getLocation());
					if (dist >= a.getCollisionRadius() + b.getCollisionRadius()) continue;
					com.fs.starfarer.combat.collision.CollisionHandler handler = handlerFor(a, b);
					if (handler == null) continue;
					String key = System.identityHashCode(a) + ":" + System.identityHashCode(b);
					now.add(key);
					boolean first = !touching.contains(key);
					Vector2f point = contactPoint(a.getLocation(), b.getLocation(), a.getCollisionRadius(), dist);
					if (first) logOnce(a, b, handler);
					handler.handleCollision(a, b, point, first, first, amount);
				}
			}
			touching = now;
			for (com.fs.starfarer.combat.entities.BeamEntity ray : rays) checkBeam(ray, bodies, amount);
			elastic.advance(amount);
			general.advance(amount);
			beams.advance(amount);
		}

		private final java.util.Set<String> logged = new java.util.HashSet<String>();

		/** Logs the first contact of each kind of pair with the handler that took it. */
		private void logOnce(Object a, Object b, com.fs.starfarer.combat.collision.CollisionHandler handler) {
			String kind = a.getClass().getSimpleName() + " and " + b.getClass().getSimpleName();
			if (logged.add(kind)) log.info("Collision of " + kind + " handled by " + handler.getClass().getSimpleName());
		}

		private com.fs.starfarer.combat.collision.CollisionHandler handlerFor(CombatEntity a, CombatEntity b) {
			boolean pa = isShot(a), pb = isShot(b);
			if (!pa && !pb) return elastic;
			if (pa && pb && !(a instanceof com.fs.starfarer.combat.entities.Missile || b instanceof com.fs.starfarer.combat.entities.Missile)) return null;
			if (a.getOwner() == b.getOwner() && (noFriendlyFire(a) || noFriendlyFire(b))) return null;
			return general;
		}

		private boolean isShot(CombatEntity e) {
			return e instanceof com.fs.starfarer.combat.entities.Collidable;
		}

		private boolean noFriendlyFire(CombatEntity e) {
			return e.getCollisionClass() == com.fs.starfarer.api.combat.CollisionClass.PROJECTILE_NO_FF ||
					e.getCollisionClass() == com.fs.starfarer.api.combat.CollisionClass.MISSILE_NO_FF;
		}

		private Vector2f contactPoint(Vector2f a, Vector2f b, float ra, float dist) {
			if (dist <= 0) return new Vector2f(a);
			float f = Math.min(1f, ra / dist);
			return new Vector2f(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f);
		}

		/** The nearest body the beam's segment enters (not its own source) takes the hit there. */
		private void checkBeam(com.fs.starfarer.combat.entities.BeamEntity ray, List<CombatEntity> bodies, float amount) {
			Vector2f from = ray.getFrom(), to = ray.getTo();
			Vector2f d = Vector2f.sub(to, from, new Vector2f());
			float len = d.length();
			if (len <= 0) return;
			d.scale(1f / len);
			CombatEntity best = null;
			float bestT = len;
			for (CombatEntity e : bodies) {
				if (e == ray.getSource() || e instanceof com.fs.starfarer.combat.entities.Collidable) continue;
				if (ray.pierces(e.getCollisionClass())) continue;
				Vector2f rel = Vector2f.sub(e.getLocation(), from, new Vector2f());
				float t = Vector2f.dot(rel, d);
				float perp2 = rel.lengthSquared() - t * t;
				float r = e.getCollisionRadius();
				if (perp2 > r * r) continue;
				float tHit = t - (float) Math.sqrt(r * r - perp2);
				if (tHit < 0 || tHit > bestT) continue;
				bestT = tHit;
				best = e;
			}
			if (best == null) return;
			Vector2f point = new Vector2f(from.x + d.x * bestT, from.y + d.y * bestT);
			logOnce(ray, best, beams);
			ray.wasShortened(new Vector2f(from), point, best);
			to.set(point);
			beams.handleCollision(ray, best, point, false, false, amount);
		}
	}

	/** Explosions: a burst of particles where an entity blew up. */
	public class ExplosionSystem {
		public void spawnExplosion(CombatEntity e) {
			addAnimation(com.fs.starfarer.combat.entities.EmitterFactory.createImpactEmitter(e.getLocation(), smoothParticles, 10));
		}
	}

	/** Texts shown over the battle for a few seconds; the newest are kept. */
	public static class FloatingTextManager {
		private final List<String> texts = new ArrayList<String>();

		/**
		 * Only the text string is kept; the position, size, colour, anchor and last argument are
		 * ignored, and nothing is drawn or timed out. The game shows floating text at the given
		 * point, in the given size and colour.
		 */
		public void showText(float x, float y, String text, float size, java.awt.Color color, Object anchor, Object param) {
			texts.add(text);
			if (texts.size() > 20) texts.remove(0);
		}

		public List<String> getTexts() { return texts; }
	}
	/** Those told of the battle's events. */
	private final List<CombatListener> listeners = new ArrayList<CombatListener>();
	public void addCombatListener(CombatListener listener) { listeners.add(listener); }
	public List<CombatListener> getCombatListeners() { return listeners; }
	public void reportOrderGiven(int fleetId, FleetOrder order) {
		for (CombatListener l : new ArrayList<CombatListener>(listeners)) l.orderGiven(fleetId, order);
	}

	/**
	 * A new engine holding the battle described in JSON: weapon and system specs (registered in
	 * the spec store), hulls, the ships of each side (side 0 on the left facing right, side 1 on
	 * the right facing left, each targeting the first enemy) and asteroids.
	 */
	public static CombatEngine createBattle(org.json.JSONObject battle) throws org.json.JSONException {
		CombatEngine engine = new CombatEngine();
		com.fs.starfarer.loading.specs.SoundSpec hullSounds = new com.fs.starfarer.loading.specs.SoundSpec("hullStyle", null);
		for (com.fs.starfarer.api.combat.ShipAPI.HullSize size : com.fs.starfarer.api.combat.ShipAPI.HullSize.values()) {
			hullSounds.setDisabledSound(size, "disabled_" + size.name().toLowerCase());
		}
		com.fs.starfarer.loading.SpecStore.putSpec(com.fs.starfarer.loading.specs.SoundSpec.class, new Ship().getHullStyle().getId(), hullSounds);
		org.json.JSONArray weapons = battle.getJSONArray("weapons");
		for (int i = 0; i < weapons.length(); i++) {
			org.json.JSONObject w = weapons.getJSONObject(i);
			com.fs.starfarer.loading.specs.WeaponSpec spec = new com.fs.starfarer.loading.specs.WeaponSpec(w.getString("id"));
			spec.setType(com.fs.starfarer.api.combat.WeaponAPI.WeaponType.valueOf(w.getString("type")));
			spec.setSize(com.fs.starfarer.api.combat.WeaponAPI.WeaponSize.valueOf(w.getString("size")));
			spec.setMaxRange((float) w.getDouble("range"));
			spec.setDamage(new com.fs.starfarer.combat.collision.DamageInfo((float) w.getDouble("damage"), w.optBoolean("dps", false),
					com.fs.starfarer.api.combat.DamageType.valueOf(w.getString("damageType"))));
			spec.setBeam(w.optBoolean("beam", false));
			spec.setChargeTime((float) w.optDouble("chargeUp", 0));
			spec.setChargeDownTime((float) w.optDouble("chargeDown", 0));
			spec.setFluxPerSecond((float) w.optDouble("fluxPerSecond", 0));
			spec.setRefireDelay((float) w.optDouble("refire", 0.5));
			spec.setTurnRate((float) w.optDouble("turnRate", 30));
			spec.setProjectileSpeed((float) w.optDouble("projectileSpeed", 600));
			// a launcher's missile (its guidance is chosen by the missile's type), and a shot's proximity fuse
			if (w.has("missile")) {
				org.json.JSONObject m = w.getJSONObject("missile");
				com.fs.starfarer.loading.specs.MissileSpec missile = new com.fs.starfarer.loading.specs.MissileSpec(
						com.fs.starfarer.loading.specs.MissileSpec.MissileType.valueOf(m.getString("type")), null, spec.getDamage(),
						java.awt.Color.white, spec.getWeaponId(), spec.getDamage().getDamage(), 1f);
				missile.setMaxSpeed((float) m.getDouble("maxSpeed"));
				missile.setTurnRate((float) m.optDouble("turnRate", 90));
				missile.setRange((float) m.optDouble("range", spec.getMaxRange()));
				missile.setData(new com.fs.starfarer.loading.specs.SpecData(m));
				spec.setMissileSpec(missile);
			}
			if (w.has("fuse")) spec.setFuseSpec(new com.fs.starfarer.loading.specs.FuseSpec(w.getJSONObject("fuse"), null));
			com.fs.starfarer.loading.SpecStore.putSpec(com.fs.starfarer.loading.specs.BaseWeaponSpec.class, spec.getWeaponId(), spec);
		}
		org.json.JSONArray systems = battle.getJSONArray("systems");
		for (int i = 0; i < systems.length(); i++) {
			com.fs.starfarer.loading.specs.ShipSystemSpec spec = new com.fs.starfarer.loading.specs.ShipSystemSpec(systems.getJSONObject(i));
			com.fs.starfarer.loading.SpecStore.putSpec(com.fs.starfarer.loading.specs.ShipSystemSpec.class, spec.getId(), spec);
		}
		org.json.JSONObject hulls = battle.getJSONObject("hulls");
		org.json.JSONArray sides = battle.getJSONArray("sides");
		org.json.JSONArray map = battle.getJSONArray("map");
		engine.setCombatMap(new com.fs.starfarer.combat.map.CombatMap((float) map.getDouble(0), (float) map.getDouble(1), (float) map.getDouble(2), (float) map.getDouble(3)));
		CombatState ui = new CombatState();
		engine.setCombatUI(ui);
		engine.setPlayerTaskManager(new com.fs.starfarer.combat.tasks.CombatTaskManager());
		List<List<Ship>> fleets = new ArrayList<List<Ship>>();
		for (int side = 0; side < sides.length(); side++) {
			// each side's ships are a fleet group, deployed by the side's fleet manager: the first where it is
			// built, the others in the slots the deployment placer finds beside it
			org.json.JSONArray ids = sides.getJSONArray(side);
			FleetGroup group = new FleetGroup(side);
			for (int i = 0; i < ids.length(); i++) group.addMemberWithFlag(ids.getString(i), com.fs.starfarer.api.fleet.FleetMemberType.SHIP, i == 0);
			CombatFleetManager manager = new CombatFleetManager(side, battle.getInt("commandPoints"));
			engine.setFleetManager(side, manager);
			List<Ship> fleet = new ArrayList<Ship>();
			for (com.fs.starfarer.campaign.fleet.FleetMember member : group.getMembers()) {
				Ship ship = buildShip(hulls.getJSONObject(member.getSpecId()), side, side == 0 ? -600f : 600f, 0, side == 0 ? 0f : 180f);
				// the hull's spec (its size) under its id, for what reads ship.getSpec().getHullSpec()
				if (!com.fs.starfarer.loading.ShipHullSpecStore.hasSpec(member.getSpecId())) {
					com.fs.starfarer.loading.specs.ShipHullSpec hullSpec = new com.fs.starfarer.loading.specs.ShipHullSpec(member.getSpecId(), null);
					hullSpec.setHullSize(ship.getHullSize());
					com.fs.starfarer.loading.ShipHullSpecStore.addSpec(member.getSpecId(), hullSpec);
				}
				ship.setSpec(new com.fs.starfarer.loading.specs.HullVariantSpec(new org.json.JSONObject().put("variantId", member.getSpecId() + "_variant").put("hullId", member.getSpecId())));
				manager.deploy(member, ship);
				fleet.add(ship);
				launchWing(engine, hulls, hulls.getJSONObject(member.getSpecId()), ship, manager);
			}
			fleets.add(fleet);
		}
		// every ship is flown by a ship AI, and the drones of a drone-launching system by drone AIs
		for (List<Ship> fleet : fleets) {
			for (Ship ship : fleet) {
				ship.setAI(new com.fs.starfarer.combat.ai.BasicShipAI(ship));
				launchDrones(engine, hulls, ship);
			}
		}
		for (int side = 0; side < fleets.size(); side++) {
			List<Ship> enemies = fleets.get((side + 1) % fleets.size());
			for (Ship ship : fleets.get(side)) {
				if (!enemies.isEmpty() && enemies != fleets.get(side)) ship.setShipTarget(enemies.get(0));
			}
		}
		if (!fleets.isEmpty() && !fleets.get(0).isEmpty()) ui.setPlayerShip(fleets.get(0).get(0));
		// the battle's objectives: specs read through BattleObjectiveSpec, one marker each in the war room and
		// a player task for each
		org.json.JSONArray objectives = battle.optJSONArray("objectives");
		for (int i = 0; objectives != null && i < objectives.length(); i++) {
			org.json.JSONObject row = objectives.getJSONObject(i);
			com.fs.starfarer.loading.specs.BattleObjectiveSpec spec = new com.fs.starfarer.loading.specs.BattleObjectiveSpec(row.getString("id"), row);
			com.fs.starfarer.loading.SpecStore.putSpec(com.fs.starfarer.loading.specs.BattleObjectiveSpec.class, spec.getId(), spec);
			com.fs.starfarer.combat.entities.BattleObjective objective = new com.fs.starfarer.combat.entities.BattleObjective(spec, (float) row.getDouble("x"), (float) row.getDouble("y"));
			engine.addObject(objective);
			ui.getWarroom().addObjective(objective);
			engine.getPlayerTaskManager().addTask(new com.fs.starfarer.combat.tasks.CombatTask(com.fs.starfarer.combat.tasks.CombatTask.CombatTaskType.CAPTURE, objective, 1));
		}
		org.json.JSONArray asteroids = battle.optJSONArray("asteroids");
		for (int i = 0; asteroids != null && i < asteroids.length(); i++) {
			org.json.JSONObject a = asteroids.getJSONObject(i);
			// made at its own size, which gives its mass; the sprite (drawn at its texture's size, twice 32) is then
			// scaled to twice the size, and the radius put back
			com.fs.starfarer.combat.entities.terrain.Asteroid asteroid = new com.fs.starfarer.combat.entities.terrain.Asteroid(a.optString("sprite", "graphics/asteroids/asteroid1.png"),
					(float) a.getDouble("health"), (float) a.getDouble("size"), (float) a.optDouble("spin", 10), (float) a.optDouble("vx", 0), (float) a.optDouble("vy", 0));
			asteroid.scale((float) a.getDouble("size") / 32f);
			asteroid.setCollisionRadius((float) a.getDouble("size"));
			asteroid.getLocation().set((float) a.getDouble("x"), (float) a.getDouble("y"));
			engine.addObject(asteroid);
		}
		return engine;
	}

	/** A ship of the hull's values with its weapons, engines, shield and system. */
	private static Ship buildShip(org.json.JSONObject hull, int owner, float x, float y, float facing) throws org.json.JSONException {
		Ship ship = new Ship(owner, com.fs.starfarer.api.combat.ShipAPI.HullSize.valueOf(hull.getString("hullSize")), x, y, facing);
		ship.setMaxHitpoints((float) hull.getDouble("hitpoints"));
		ship.setHitpoints((float) hull.getDouble("hitpoints"));
		ship.setCollisionRadius((float) hull.getDouble("radius"));
		ship.setMass((float) hull.getDouble("mass"));
		ship.setMaxSpeed((float) hull.getDouble("maxSpeed"));
		ship.getVelocity().set((float) Math.cos(Math.toRadians(facing)) * ship.getMaxSpeed() * 0.5f, (float) Math.sin(Math.toRadians(facing)) * ship.getMaxSpeed() * 0.5f);
		ship.setFluxTracker(new com.fs.starfarer.combat.entities.ship.FluxTracker((float) hull.optDouble("fluxCapacity", 2000), (float) hull.optDouble("fluxDissipation", 100)));
		ship.getStats().getFluxCapacity().setBaseValue((float) hull.optDouble("fluxCapacity", 2000));
		ship.getStats().getFluxDissipation().setBaseValue((float) hull.optDouble("fluxDissipation", 100));
		if (hull.has("shieldArc")) ship.setShield(new com.fs.starfarer.combat.systems.ShipShield((float) hull.getDouble("shieldArc")));
		org.json.JSONArray weapons = hull.optJSONArray("weapons");
		for (int i = 0; weapons != null && i < weapons.length(); i++) {
			org.json.JSONObject w = weapons.getJSONObject(i);
			com.fs.starfarer.loading.specs.BaseWeaponSpec spec = com.fs.starfarer.loading.SpecStore.getSpec(com.fs.starfarer.loading.specs.BaseWeaponSpec.class, w.getString("weapon"));
			com.fs.starfarer.loading.specs.WeaponSlotSpec slot = new com.fs.starfarer.loading.specs.WeaponSlotSpec("WS" + i,
					com.fs.starfarer.loading.specs.SlotSpec.SlotType.valueOf(w.optString("slotType", "TURRET")), spec.getSize(),
					new Vector2f((float) w.getDouble("x"), (float) w.getDouble("y")), (float) w.optDouble("angle", 0), (float) w.optDouble("arc", 360));
			ship.addWeapon(new com.fs.starfarer.combat.entities.ship.weapons.Weapon(spec, slot, ship, w.optInt("ammo", Integer.MAX_VALUE)));
		}
		org.json.JSONArray engines = hull.optJSONArray("engines");
		for (int i = 0; engines != null && i < engines.length(); i++) {
			org.json.JSONObject e = engines.getJSONObject(i);
			ship.getEngineController().addEngine(new com.fs.starfarer.loading.specs.EngineSlot(new Vector2f((float) e.getDouble("x"), (float) e.getDouble("y")),
					(float) e.optDouble("angle", 180), 0f, com.fs.starfarer.loading.specs.EngineSlot.BlendMode.GLOW, false),
					(float) e.optDouble("health", 200), (float) e.optDouble("repairTime", 10));
		}
		if (hull.has("system")) {
			com.fs.starfarer.loading.specs.ShipSystemSpec spec = com.fs.starfarer.loading.SpecStore.getSpec(com.fs.starfarer.loading.specs.ShipSystemSpec.class, hull.getString("system"));
			switch (spec.getType()) {
			case SHIELD_TOGGLE: ship.setSystem(new com.fs.starfarer.combat.systems.ShieldToggleSystem(ship, spec)); break;
			case WEAPON_GROUP: ship.setSystem(new com.fs.starfarer.combat.systems.WeaponGroupSystem(ship, spec)); break;
			default: ship.setSystem(new com.fs.starfarer.combat.systems.PassiveSystem(ship, spec)); break;
			}
		}
		return ship;
	}

	/** The drones the mothership's system launches ("drones" of its "droneHull"), around it, each run by a drone AI. */
	private static void launchDrones(CombatEngine engine, org.json.JSONObject hulls, Ship mothership) throws org.json.JSONException {
		if (mothership.getSystem() == null) return;
		com.fs.starfarer.loading.specs.ShipSystemSpec spec = mothership.getSystem().getSpec();
		int count = spec.getJSON().optInt("drones", 0);
		for (int i = 0; i < count; i++) {
			String hullId = spec.getJSON().getString("droneHull");
			double a = Math.toRadians(mothership.getFacing() + 360f * i / count);
			float r = mothership.getCollisionRadius() * 2f;
			Ship drone = buildShip(hulls.getJSONObject(hullId), mothership.getOwner(), mothership.getLocation().x + (float) Math.cos(a) * r,
					mothership.getLocation().y + (float) Math.sin(a) * r, mothership.getFacing());
			drone.setDrone(true);
			drone.setSpec(variantOf(hullId, drone));
			engine.addObject(drone);
			drone.setAI(new com.fs.starfarer.combat.ai.system.drones.DroneAI(drone, mothership, spec));
		}
	}

	/**
	 * The fighter wing a carrier hull names ("wing": count, fighter hull and range from the
	 * carrier), in a launch bay of the carrier beside it; each fighter is flown by a ship AI.
	 */
	private static void launchWing(CombatEngine engine, org.json.JSONObject hulls, org.json.JSONObject hull, Ship carrier, CombatFleetManager manager) throws org.json.JSONException {
		org.json.JSONObject w = hull.optJSONObject("wing");
		if (w == null) return;
		com.fs.starfarer.combat.ai.FighterWing wing = new com.fs.starfarer.combat.ai.FighterWing(carrier, new com.fs.starfarer.combat.ai.FighterWing.WingSpec(w.optBoolean("interceptor", false)), (float) w.getDouble("range"));
		carrier.getLaunchBays().add(new com.fs.starfarer.combat.entities.ship.FighterBays.LaunchBay(wing));
		for (int i = 0; i < w.getInt("count"); i++) {
			// in a row off the carrier's left side
			double left = Math.toRadians(carrier.getFacing() + 90f);
			float off = carrier.getCollisionRadius() * 2f + i * 40f;
			Ship fighter = buildShip(hulls.getJSONObject(w.getString("hull")), carrier.getOwner(), carrier.getLocation().x + (float) Math.cos(left) * off,
					carrier.getLocation().y + (float) Math.sin(left) * off, carrier.getFacing());
			fighter.setFighter(true);
			fighter.setSpec(variantOf(w.getString("hull"), fighter));
			fighter.setWing(wing);
			wing.addMember(fighter);
			manager.getDeployed().add(new CombatFleetManager.CombatFleetMember(new com.fs.starfarer.campaign.fleet.FleetMember(carrier.getOwner(), w.getString("hull"), com.fs.starfarer.api.fleet.FleetMemberType.FIGHTER_WING), fighter));
			engine.addObject(fighter);
			fighter.setAI(new com.fs.starfarer.combat.ai.BasicShipAI(fighter));
		}
	}

	/** A variant of the hull, whose hull spec (of the ship's size) is registered under the hull's id. */
	private static com.fs.starfarer.loading.specs.HullVariantSpec variantOf(String hullId, Ship ship) throws org.json.JSONException {
		if (!com.fs.starfarer.loading.ShipHullSpecStore.hasSpec(hullId)) {
			com.fs.starfarer.loading.specs.ShipHullSpec hullSpec = new com.fs.starfarer.loading.specs.ShipHullSpec(hullId, null);
			hullSpec.setHullSize(ship.getHullSize());
			com.fs.starfarer.loading.ShipHullSpecStore.addSpec(hullId, hullSpec);
		}
		return new com.fs.starfarer.loading.specs.HullVariantSpec(new org.json.JSONObject().put("variantId", hullId + "_variant").put("hullId", hullId));
	}
}
