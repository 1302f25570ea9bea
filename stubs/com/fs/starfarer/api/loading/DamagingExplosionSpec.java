// Stand-in for the game API's damaging explosion spec.
package com.fs.starfarer.api.loading;

/**
 * Its loadFromJSON reads only radius, core radius, duration and damage type, while the game's spec
 * also carries particle and colour settings.
 */
public class DamagingExplosionSpec implements Cloneable {
	@Override
	public DamagingExplosionSpec clone() {
		try {
			return (DamagingExplosionSpec) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	private float radius = 100f, coreRadius = 50f, duration = 0.5f;
	private float maxDamage, minDamage;
	private com.fs.starfarer.api.combat.DamageType damageType = com.fs.starfarer.api.combat.DamageType.HIGH_EXPLOSIVE;
	private Object effect;

	/** Reads "radius", "coreRadius" and "duration" (optional) and "damageType" (optional) from the JSON. */
	public static DamagingExplosionSpec loadFromJSON(org.json.JSONObject json) throws org.json.JSONException {
		DamagingExplosionSpec spec = new DamagingExplosionSpec();
		spec.radius = (float) json.getDouble("radius");
		spec.coreRadius = (float) json.optDouble("coreRadius", spec.radius * 0.5f);
		spec.duration = (float) json.optDouble("duration", spec.duration);
		if (json.has("damageType")) spec.damageType = com.fs.starfarer.api.combat.DamageType.valueOf(json.getString("damageType"));
		return spec;
	}

	/** A ship's death explosion reaches its collision radius plus half of it again. */
	public static float getShipExplosionRadius(com.fs.starfarer.combat.entities.Ship ship) {
		return ship.getCollisionRadius() * 1.5f;
	}

	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	public float getCoreRadius() { return coreRadius; }
	public float getDuration() { return duration; }
	public float getMaxDamage() { return maxDamage; }
	public void setMaxDamage(float maxDamage) { this.maxDamage = maxDamage; }
	public float getMinDamage() { return minDamage; }
	public void setMinDamage(float minDamage) { this.minDamage = minDamage; }
	public com.fs.starfarer.api.combat.DamageType getDamageType() { return damageType; }
	public void setDamageType(com.fs.starfarer.api.combat.DamageType damageType) { this.damageType = damageType; }
	public Object getEffect() { return effect; }
	public void setEffect(Object effect) { this.effect = effect; }
}
