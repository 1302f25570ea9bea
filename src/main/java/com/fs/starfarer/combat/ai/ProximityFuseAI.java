/*
 * Adds fuse logic to a projectile, configured from a FuseSpec's JSON. The constructor loads the
 * fuse ranges and the explosion spec. advance then decides each frame whether to call explode,
 * which removes the projectile and spawns the explosion at its location.
 */
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.ProximityFuseAIAPI;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.DamagingExplosion;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.FuseSpec;
import com.fs.starfarer.loading.specs.SpecSpawner;
import com.fs.starfarer.prototype.Utils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.lwjgl.util.vector.Vector2f;

/**
 * Detonates a projectile when it fades without having dealt damage, or when it
 * gets within fuse range of an enemy ship, fighter or missile.
 */
public class ProximityFuseAI implements AI, ProximityFuseAIAPI, MissileAIPlugin {

	/**
	 * The fuse reads the projectile's base damage by calling getDamage with a null point and a
	 * null target.
	 */
	public static interface Projectile {
		boolean isFading();
		Ship getSource();
		Vector2f getLocation();
		boolean didDamage();
		DamageInfo getDamage(Vector2f point, CombatEntity target);
	}
	
	private CombatEngine engine;
	private Projectile projectile;
	private FuseSpec spec;
	private float range;
	private float vsMissileRange;
	private DamagingExplosionSpec explosionSpec;
	
	private static Logger log = Logger.getLogger(ProximityFuseAI.class);
	private boolean slowToMaxSpeed = false;
	
	public ProximityFuseAI(Projectile projectile, FuseSpec spec) {
		this.spec = spec;
		this.projectile = projectile;
		this.engine = CombatEngine.getInstance();
		updateDamage();
	}
	
	
	public void updateDamage() {
		try {
			// optBoolean yields false when the key is absent.
			slowToMaxSpeed = spec.getJson().optBoolean("slowToMaxSpeed");
			// range is required, and a missing key throws JSONException, which is only logged. On
			// the first load this leaves explosionSpec null, so explode then spawns nothing.
			range = (float) spec.getJson().getDouble("range");
			if (spec.getJson().has("vsMissileRange")) {
				vsMissileRange = (float) spec.getJson().getDouble("vsMissileRange");
			} else {
				// Without vsMissileRange, missiles are checked against the ordinary fuse range.
				vsMissileRange = range;
			}
			explosionSpec = DamagingExplosionSpec.loadFromJSON(spec.getJson().getJSONObject("explosionSpec"));
			explosionSpec.setDamageType(projectile.getDamage(null, null).getType());
			explosionSpec.setMaxDamage(projectile.getDamage(null, null).getDamage());
			// Max damage is the projectile's damage and min damage is half of it, for example 200
			// and 100.
			explosionSpec.setMinDamage(projectile.getDamage(null, null).getDamage() / 2f);
			explosionSpec.setEffect(spec.getEffect());
		} catch (JSONException e) {
			log.error(e, e);
		}
	}
	
	public void advance(float amount) {
		if (projectile.isFading() && !projectile.didDamage()) {
			explode();
			return;
		}
		
		// For a missile flagged slowToMaxSpeed, an auto-slowdown command is issued every frame
		// unless the missile is fizzling.
		if (projectile instanceof Missile && slowToMaxSpeed) {
			Missile m = (Missile) projectile;
			if (!m.isFizzling()) {
				m.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TRIGGER_AUTO_SLOWDOWN, null));
			}
		}
		
		Ship source = projectile.getSource();
		
		// Candidates are limited to ships, fighters and both missile collision classes, searched
		// within the ordinary fuse range.
		CombatEntity nearest =AIUtils.findCollisionTarget(projectile.getLocation(), source.getOriginalOwner(), range,
				CollisionClass.SHIP, CollisionClass.FIGHTER, CollisionClass.MISSILE_NO_FF, CollisionClass.MISSILE_FF);
		if (nearest == null) return;
		
		float dist = Utils.distance(nearest.getLocation(), projectile.getLocation());
		float range = this.range;
		if (nearest instanceof Missile) {
			range = vsMissileRange;
		}
		// Example: range 100, collision radius 50, margin 40: a distance of 130 passes both limits
		// (150 and 140), but 145 fails the margin limit. A range of 0 never detonates.
		if (dist < range +
				 nearest.getCollisionRadius()
				 && range > 0f && dist < range + AIUtils.getRangeMargin(projectile.getLocation(), nearest, true)) {
			explode();
		}
	}
	
	/**
	 * The projectile is always removed, even when there is no explosion spec and null is returned.
	 */
	public DamagingExplosion explode() {
		engine.removeObject(projectile);
		if (explosionSpec == null) {
			return null;
		} else {
			return (DamagingExplosion) SpecSpawner.spawn(projectile.getSource(), 
						null, explosionSpec, projectile.getLocation(), 0, new Vector2f());
		}
	}
	
	public void render() {
	}
	
}
