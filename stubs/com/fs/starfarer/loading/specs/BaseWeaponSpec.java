// Stand-in for the game's base weapon spec: the values every weapon spec holds (id, type, size,
// range, damage, hints).
package com.fs.starfarer.loading.specs;

import java.util.EnumSet;

import com.fs.starfarer.api.combat.WeaponAPI.AIHints;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

/**
 * Holds a weapon's settings as plain fields with fixed defaults: ballistic, small, range 500, turn
 * rate 30, projectile speed 600 and burst size 1. The name starts equal to the id. getDerivedStats
 * returns a live view that reads the current flux, EMP and burst-duration fields on each call, so
 * a later setter call shows through it.
 */
public class BaseWeaponSpec implements WeaponSpecAPI {
	public static enum Hint {
		SUSPEND_RECOIL,
	}

	private String id;
	private String name;
	private WeaponType type = WeaponType.BALLISTIC;
	private WeaponSize size = WeaponSize.SMALL;
	private float range = 500f;
	private DamageInfo damage = new DamageInfo();
	private boolean beam;
	private float chargeTime;
	private float chargeDownTime;
	private float turnRate = 30f;
	private float projectileSpeed = 600f;
	private float fluxPerSecond;
	private EnumSet<AIHints> aiHints = EnumSet.noneOf(AIHints.class);
	private EnumSet<Hint> hints = EnumSet.noneOf(Hint.class);
	private boolean noImpactSounds;
	private boolean noShieldImpactSounds;
	private boolean noNonShieldImpactSounds;

	public BaseWeaponSpec(String id) {
		this.id = id;
		this.name = id;
	}

	public String getWeaponId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public WeaponType getType() { return type; }
	public void setType(WeaponType type) { this.type = type; }
	public WeaponSize getSize() { return size; }
	public void setSize(WeaponSize size) { this.size = size; }
	public float getMaxRange() { return range; }
	public void setMaxRange(float range) { this.range = range; }
	public float getProjectileSpeed() { return projectileSpeed; }
	public void setProjectileSpeed(float projectileSpeed) { this.projectileSpeed = projectileSpeed; }
	public DamageInfo getDamage() { return damage; }
	public void setDamage(DamageInfo damage) { this.damage = damage; }
	public boolean isBeam() { return beam; }
	public void setBeam(boolean beam) { this.beam = beam; }
	public float getChargeTime() { return chargeTime; }
	public void setChargeTime(float chargeTime) { this.chargeTime = chargeTime; }
	public float getChargeDownTime() { return chargeDownTime; }
	public void setChargeDownTime(float chargeDownTime) { this.chargeDownTime = chargeDownTime; }
	public float getTurnRate() { return turnRate; }
	public void setTurnRate(float turnRate) { this.turnRate = turnRate; }
	public float getFluxPerSecond() { return fluxPerSecond; }
	public void setFluxPerSecond(float fluxPerSecond) { this.fluxPerSecond = fluxPerSecond; }
	public EnumSet<AIHints> getAIHints() { return aiHints; }
	public boolean hasHint(Hint hint) { return hints.contains(hint); }
	public void addHint(Hint hint) { hints.add(hint); }
	public boolean isNoImpactSounds() { return noImpactSounds; }
	public void setNoImpactSounds(boolean noImpactSounds) { this.noImpactSounds = noImpactSounds; }
	public boolean isNoShieldImpactSounds() { return noShieldImpactSounds; }
	public void setNoShieldImpactSounds(boolean b) { this.noShieldImpactSounds = b; }
	public boolean isNoNonShieldImpactSounds() { return noNonShieldImpactSounds; }
	public void setNoNonShieldImpactSounds(boolean b) { this.noNonShieldImpactSounds = b; }

	private int burstSize = 1;
	private float empPerSecond;
	public int getBurstSize() { return burstSize; }
	public void setBurstSize(int burstSize) { this.burstSize = burstSize; }
	public void setEmpPerSecond(float empPerSecond) { this.empPerSecond = empPerSecond; }
	private float burstDuration;
	private float ammoPerSecond;
	public float getBurstDuration() { return burstDuration; }
	public void setBurstDuration(float burstDuration) { this.burstDuration = burstDuration; }
	/** Ammo regained per second; 0 for weapons that do not reload. */
	public float getAmmoPerSecond() { return ammoPerSecond; }
	public void setAmmoPerSecond(float ammoPerSecond) { this.ammoPerSecond = ammoPerSecond; }

	/** The spec's flux and EMP per second and burst length. */
	public com.fs.starfarer.api.combat.DerivedWeaponStatsAPI getDerivedStats() {
		return new com.fs.starfarer.api.combat.DerivedWeaponStatsAPI() {
			public float getFluxPerSecond() { return fluxPerSecond; }
			public float getEmpPerSecond() { return empPerSecond; }
			public float getBurstFireDuration() { return burstDuration; }
		};
	}

	private MissileSpec missileSpec;
	private FuseSpec fuseSpec;
	/** The missile a launcher fires; null for a gun or beam. */
	public MissileSpec getMissileSpec() { return missileSpec; }
	public void setMissileSpec(MissileSpec missileSpec) { this.missileSpec = missileSpec; }
	/** The proximity fuse of what the weapon fires; null for none. */
	public FuseSpec getFuseSpec() { return fuseSpec; }
	public void setFuseSpec(FuseSpec fuseSpec) { this.fuseSpec = fuseSpec; }
}
