/*
 * Holds the settings for one missile type. The constructor takes the type, hull spec, DamageInfo,
 * color, sprite id, hull damage and fire rate, and setters fill in the rest, with field
 * initializers as defaults. The speed and handling ratings are text labels derived from the hull
 * spec's engine. The on-hit effect is stored only as a class name and is instantiated when
 * requested. clone gives each copy its own DamageInfo and explosion spec, so tuning one copy's
 * damage or explosion leaves the other unchanged.
 */
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.api.loading.MissileSpecAPI;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.loading.scripts.ScriptStore;

import java.awt.Color;

public class MissileSpec implements MissileSpecAPI {
	
	@Override
	public MissileSpec clone() {
		try {
			// The shallow copy still shares the hull spec, trail spec and colors with the
			// original; only the two objects replaced below become separate.
			MissileSpec copy = (MissileSpec) super.clone();
			if (damage != null) copy.damage = damage.clone();
			if (explosionSpec != null) copy.explosionSpec = explosionSpec.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// A failed clone yields null rather than an exception, so a caller that clones must
			// handle a null result.
			return null;
		}
	}
	
	private float turnRate = 0f;
	
	private float delay;
	private float trailWidth = 8f;
	private float flashDuration = 4f;
	private float sparkChance = 0.5f;

	
	/**
	 * Only glowColor gets the white default here; color stays null until the constructor assigns
	 * it.
	 */
	private Color color, glowColor = Color.white;
	private String spriteId;
	private float range = 100f;
	private MissileType type;
	private ShipHullSpec hullSpec;
	private DamageInfo damage;
	private float hullDamage;
	private DamagingExplosionSpec explosionSpec = null;
	public String getOnHitEffectClass() {
		return onHitEffectClass;
	}
	
	/**
	 * Stays MISSILE_FF unless setCollisionClass changes it after construction.
	 */
	private CollisionClass collisionClass = CollisionClass.MISSILE_FF;
	
	private float fireRate, maxSpeed;
	private TrailSpec trailSpec;
	
	private String onHitEffectClass = null;
	
	
	public MissileSpec(MissileType type, ShipHullSpec hullSpec, DamageInfo damage,
					   Color color, String spriteId, float hullDamage,
					   float fireRate) {
		super();
		
		this.spriteId = spriteId;
		this.color = color;
		this.type = type;
		this.hullSpec = hullSpec;
		this.damage = damage;
		this.hullDamage = hullDamage;
		this.fireRate = fireRate;
	}
	
	public void setOnHitEffectClass(String onHitEffectClass) {
		this.onHitEffectClass = onHitEffectClass;
	}
	
	
	/**
	 * Each call builds a fresh plugin through ScriptStore from the stored class name, so no two
	 * calls share an instance; with no class name set there is no effect and null is returned.
	 */
	public com.fs.starfarer.api.combat.OnHitEffectPlugin getOnHitEffect() {
		if (onHitEffectClass == null) return null;
		return (com.fs.starfarer.api.combat.OnHitEffectPlugin) ScriptStore.newInstance(onHitEffectClass);
	}
	
	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public float getTrailWidth() {
		return trailWidth;
	}

	public void setTrailWidth(float trailWidth) {
		this.trailWidth = trailWidth;
	}

	public float getFlashDuration() {
		return flashDuration;
	}

	public void setFlashDuration(float flashDuration) {
		this.flashDuration = flashDuration;
	}

	public float getSparkChance() {
		return sparkChance;
	}

	public void setSparkChance(float sparkChance) {
		this.sparkChance = sparkChance;
	}

	public CollisionClass getCollisionClass() {
		return collisionClass;
	}

	public void setCollisionClass(CollisionClass collisionClass) {
		this.collisionClass = collisionClass;
	}

	public Color getGlowColor() {
		return glowColor;
	}
	
	
	public float getTurnRate() {
		return turnRate;
	}

	public void setTurnRate(float turnRate) {
		this.turnRate = turnRate;
	}

	public void setGlowColor(Color glowColor) {
		this.glowColor = glowColor;
	}

	public float getRange() {
		return range;
	}

	public void setRange(float range) {
		this.range = range;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}


	public void setDamage(DamageInfo damage) {
		this.damage = damage;
	}

	public String getSpriteId() {
		return spriteId;
	}

	public void setSpriteId(String spriteId) {
		this.spriteId = spriteId;
	}

	public void setFireRate(float fireRate) {
		this.fireRate = fireRate;
	}

	public float getFireRate() {
		return fireRate;
	}

	public MissileSpec.MissileType getType() {
		return type;
	}

	public ShipHullSpec getHullSpec() {
		return hullSpec;
	}

	public DamageInfo getDamage() {
		return damage;
	}

	public float getHullDamage() {
		return hullDamage;
	}

	public void setHullDamage(float hullDamage) {
		this.hullDamage = hullDamage;
	}
	
	public float getMaxSpeed() {
		return maxSpeed;
	}
	
	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public TrailSpec getTrailSpec() {
		return trailSpec;
	}

	public void setTrailSpec(TrailSpec trailSpec) {
		this.trailSpec = trailSpec;
	}

	public DamagingExplosionSpec getExplosionSpec() {
		return explosionSpec;
	}

	public void setExplosionSpec(DamagingExplosionSpec spec) {
		this.explosionSpec = spec;
	}
	
	
	public String getSpeedRating() {
		// Reads top speed from the hull spec's engine, not from this class's maxSpeed field, so
		// hullSpec must be set and have an engine spec. The bounds are inclusive upper limits:
		// a speed of 200 is above 175 and at most 225, giving Medium.
		EngineSpec engineSpec = hullSpec.getEngineSpec();
		float speed = engineSpec.getMaxSpeed(); 
		if (speed <= 125) return "Very Slow";
		if (speed <= 175) return "Slow";
		if (speed <= 225) return "Medium";
		if (speed <= 275) return "Fast";
		return "Very Fast";
	}
	
	public String getHandlingRating() {
		// These types are rated None before the engine is read at all.
		if (type == MissileType.BOMB || type == MissileType.ROCKET || 
			type == MissileType.NO_AI || type == MissileType.TORPEDO) return "None";
		EngineSpec engineSpec = hullSpec.getEngineSpec();
		
		float maxSpeed = engineSpec.getMaxSpeed();
		float accel = engineSpec.getAcceleration();
		float turnRate = engineSpec.getTurnRate();
		
		// time to reach full speed plus time to turn around; lower is better
		float handling = maxSpeed / accel + (180f / turnRate);
		
		// Worked example: max speed 300, acceleration 150 and turn rate 90 give 300/150 + 180/90 =
		// 4, which is rated Good. A zero acceleration or turn rate makes a term infinite or NaN,
		// which fails every bound and ends as Very Poor.
		if (handling <= 0) return "None";
		if (handling <= 2) return "Excellent";
		if (handling <= 4) return "Good";
		if (handling <= 6) return "Medium";
		if (handling <= 8) return "Poor";
		return "Very Poor";
	}
	
	/**
	 * The raw data the spec was read from, for behaviour settings that only some missile AIs read.
	 */
	private SpecData data = new SpecData(new org.json.JSONObject());
	public SpecData getData() {
		return data;
	}
	public void setData(SpecData data) {
		this.data = data;
	}
	
	public static enum MissileType {
		FLARE,
		FLARE_SEEKER,
		FLARE_JAMMER,
		ROCKET,
		MISSILE,
		MISSILE_TWO_STAGE_SECOND_UNGUIDED,
		HEATSEEKER,
		MIRV,
		TORPEDO,
		BOMB,
		BOMB_WITH_SLOW,
		BOMB_WITH_ACCEL,
		PHASE_CHARGE,
		PHASE_MINE,
		NO_AI,
	}
}
