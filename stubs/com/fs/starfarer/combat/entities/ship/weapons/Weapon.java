// Stand-in for the game's weapon: a mount on a ship that aims by its pivot tracker, fires shots or
// a beam at its refire rate, pays flux and ammo, kicks back by its recoil tracker and can be
// damaged and disabled through its component health.
package com.fs.starfarer.combat.entities.ship.weapons;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.BallisticProjectile;
import com.fs.starfarer.combat.entities.StraightBeam;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.ComponentHealth;
import com.fs.starfarer.combat.entities.ship.modules.DamageTracker;
import com.fs.starfarer.combat.entities.ship.modules.ShipModule;
import com.fs.starfarer.combat.entities.ship.trackers.CountdownTracker;
import com.fs.starfarer.combat.entities.ship.trackers.PivotTracker;
import com.fs.starfarer.combat.entities.ship.trackers.RecoilTracker;
import com.fs.starfarer.combat.entities.ship.trackers.WeaponFireTracker;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.loading.specs.WeaponSpec;

/**
 * Each frame, advance steps health, ammo, aim and recoil first, then fires. If the weapon is
 * disabled or the ship holds fire, the fire request is dropped. A beam weapon hands the request to
 * its fire tracker, which calls back createBeam and destroyBeam, and any live beam is then
 * re-aimed along the current angle out to the weapon's range. Any other weapon counts its cooldown
 * down and fires once it is at or below zero, if it has ammo. The flux it pays is flux per second
 * times the refire delay: for example, 100 and 0.5 give 50. It then launches a missile if its spec
 * has one, and a ballistic shot otherwise.
 */
public class Weapon implements ShipWeapon, ShipModule, WeaponFireTracker.WeaponHost, PivotTracker.PivotProvider {
	private final BaseWeaponSpec spec;
	private final SlotSpec slot;
	private final Ship ship;
	private final PivotTracker aimTracker;
	private final RecoilTracker recoilTracker;
	private final CountdownTracker ammoTracker;
	private final ComponentHealth health;
	private WeaponFireTracker fireTracker;
	private StraightBeam beam;
	private float cooldown;
	private boolean firing;
	private boolean pd;

	public Weapon(BaseWeaponSpec spec, SlotSpec slot, Ship ship, int maxAmmo) {
		this.spec = spec;
		this.slot = slot;
		this.ship = ship;
		aimTracker = new PivotTracker(slot.getAngle(), slot.getArc(), spec.getTurnRate(), this);
		recoilTracker = new RecoilTracker(this, 0f, 10f, 2f, 10f, false, ship.getStats());
		ammoTracker = new CountdownTracker(maxAmmo, 0f, 1f);
		health = new ComponentHealth(this, ship);
		if (spec.isBeam()) {
			// a system's beam, triggered once, runs its whole burst
			fireTracker = slot instanceof com.fs.starfarer.loading.specs.SystemSlot
					? new WeaponFireTracker(spec.getChargeTime(), spec.getChargeDownTime(), spec.getBurstDuration(), getCooldown(), spec.getFluxPerSecond(), this)
					: new WeaponFireTracker(spec.getChargeTime(), spec.getChargeDownTime(), spec.getFluxPerSecond(), this);
		}
	}

	public RecoilTracker getRecoilTracker() { return recoilTracker; }
	public ComponentHealth getHealthTracker() { return health; }
	public WeaponFireTracker getFireTracker() { return fireTracker; }
	public StraightBeam getBeam() { return beam; }

	/**
	 * One frame: repair, ammo refill, aim at the target point, recoil decay, then fire if asked and able.
	 */
	public void advance(boolean fire, Object target, float amount) {
		firing = false;
		health.advance(amount, true, false);
		ammoTracker.advance(amount);
		aimTracker.update(target instanceof Vector2f ? (Vector2f) target : null, amount);
		recoilTracker.decay(amount, true);
		if (isDisabled() || ship.isHoldFire()) fire = false;
		if (fireTracker != null) {
			fireTracker.advance(fire, amount);
			firing = beam != null;
			if (beam != null) aimBeam();
			return;
		}
		cooldown -= amount;
		if (fire && cooldown <= 0 && (!usesAmmo() || ammoTracker.tryConsume())) {
			if (!deductEnergy(getFluxCostToFire())) return;
			cooldown = getCooldown();
			firing = true;
			recoilTracker.fire();
			Vector2f from = getPivotLocation();
			if (spec.getMissileSpec() != null) {
				// a launcher: the missile's guidance is chosen by its spec's type
				com.fs.starfarer.combat.entities.Missile.launch(spec.getMissileSpec(), this, ship, from, getCurrAngle(),
						target instanceof Vector2f ? (Vector2f) target : null, spec.getFuseSpec());
				return;
			}
			BallisticProjectile shot = new BallisticProjectile(ship, this, spec.getDamage(), from, getCurrAngle(), getProjectileSpeed(), getRange());
			if (spec.getFuseSpec() != null) shot.setAI(new com.fs.starfarer.combat.ai.ProximityFuseAI(shot, spec.getFuseSpec()));
			if (CombatEngine.getInstance() != null) CombatEngine.getInstance().addObject(shot);
		}
	}

	private void aimBeam() {
		beam.getFrom().set(getPivotLocation());
		double rad = Math.toRadians(getCurrAngle());
		beam.getTo().set(beam.getFrom().x + (float) Math.cos(rad) * getRange(), beam.getFrom().y + (float) Math.sin(rad) * getRange());
	}

	// WeaponHost
	public void createBeam() {
		beam = new StraightBeam();
		beam.setSource(ship);
		beam.setDamage(spec.getDamage());
		aimBeam();
		if (CombatEngine.getInstance() != null) CombatEngine.getInstance().addObject(beam);
	}
	public void destroyBeam() {
		if (beam != null && CombatEngine.getInstance() != null) CombatEngine.getInstance().removeObject(beam);
		beam = null;
	}
	public boolean deductEnergy(float energy) {
		if (energy <= 0) return true;
		return ship.getFluxTracker().increaseFlux(energy, true, false, false, false);
	}
	public boolean isOverloadedOrVenting() { return ship.getFluxTracker().isOverloaded(); }
	public float getTimeSpentVentingOrOverloaded() { return 0f; }
	public boolean deductOneAmmo() { return ammoTracker.tryConsume(); }
	public boolean beamExists() { return beam != null; }
	public boolean isBeamFireOnlyOnFullCharge() { return false; }

	// PivotProvider
	public Vector2f getPivotLocation() {
		return slotToWorld(slot.getLocation());
	}
	public Vector2f getRelativePivotLocation() { return slot.getLocation(); }
	/** Where the weapon sits in the world. */
	public Vector2f getLocation() { return getPivotLocation(); }
	public float getPivotFacing() { return ship.getFacing(); }
	public float getPivotTurnRate() { return ship.getAngularVelocity(); }

	private Vector2f slotToWorld(Vector2f local) {
		double rad = Math.toRadians(ship.getFacing());
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		return new Vector2f(ship.getLocation().x + local.x * cos - local.y * sin, ship.getLocation().y + local.x * sin + local.y * cos);
	}

	// ShipControl
	public void cleanup() { destroyBeam(); }
	public Ship getShip() { return ship; }
	public SlotSpec getSlot() { return slot; }
	public void select(boolean useOnly, Object event, float effectLevel) {}
	public boolean isToggle() { return false; }

	// WeaponAPI / ShipWeapon
	public String getId() { return spec.getWeaponId(); }
	public WeaponType getType() { return spec.getType(); }
	public WeaponSize getSize() { return spec.getSize(); }
	public BaseWeaponSpec getSpec() { return spec; }
	public boolean hasAIHint(AIHints hint) { return spec.getAIHints().contains(hint); }
	public void setPD(boolean pd) { this.pd = pd; }
	public PivotTracker getAimTracker() { return aimTracker; }
	public float distanceFromArc(Vector2f point) {
		Vector2f from = getPivotLocation();
		float angle = (float) Math.toDegrees(Math.atan2(point.y - from.y, point.x - from.x));
		float center = ship.getFacing() + slot.getAngle();
		float diff = Math.abs(((angle - center) % 360f + 540f) % 360f - 180f);
		return Math.max(0f, diff - slot.getArc() / 2f);
	}
	public boolean isAlwaysFire() { return false; }
	public void setGlowAmount(float glowAmount, Color glowColor) {}
	public float getCurrSpread() { return 0f; }
	public float getCurrAngle() { return aimTracker.getAbsoluteAngle(); }
	public float getRange() { return spec.getMaxRange(); }
	public float getDisplayArcRadius() { return getRange(); }
	public float getChargeLevel() { return fireTracker == null ? 0f : fireTracker.getChargeLevel(); }
	public float getTurnRate() { return aimTracker.getMaxSpeed(); }
	public float getProjectileSpeed() { return spec.getProjectileSpeed(); }
	public String getDisplayName() { return spec.getName(); }
	public int getAmmo() { return ammoTracker.getRemaining(); }
	public int getMaxAmmo() { return ammoTracker.getMaxCount(); }
	public void resetAmmo() { ammoTracker.reset(); }
	public float getCooldownRemaining() { return Math.max(0f, cooldown); }
	public float getCooldown() { return spec instanceof WeaponSpec ? ((WeaponSpec) spec).getRefireDelay() : 0.5f; }
	public CountdownTracker getAmmoTracker() { return ammoTracker; }
	public void setRemainingCooldownTo(float seconds) { cooldown = seconds; }
	public boolean isBeam() { return spec.isBeam(); }
	public boolean isBurstBeam() { return false; }
	public boolean isPulse() { return false; }
	public boolean requiresFullCharge() { return isBeamFireOnlyOnFullCharge(); }
	public boolean usesAmmo() { return ammoTracker.isLimited(); }
	public boolean usesEnergy() { return getFluxCostToFire() > 0; }
	public CollisionClass getProjectileCollisionClass() { return spec.isBeam() ? CollisionClass.RAY : CollisionClass.PROJECTILE_FF; }
	public void beginSelectionFlash() {}
	public DamageType getDamageType() { return spec.getDamage().getType(); }
	public DamageInfo getDamage() { return spec.getDamage(); }
	public float getFluxCostToFire() { return spec.getFluxPerSecond() * getCooldown(); }
	public boolean isDisabled() { return health.isDisabled(); }
	public boolean isFiring() { return firing; }
	public boolean isInBurst() { return false; }
	public DamageTracker getDamageTracker() { return null; }
	public com.fs.starfarer.api.combat.DerivedWeaponStatsAPI getDerivedStats() {
		return new com.fs.starfarer.api.combat.DerivedWeaponStatsAPI() {
			public float getFluxPerSecond() { return spec.getFluxPerSecond(); }
			public float getEmpPerSecond() { return 0f; }
			public float getBurstFireDuration() { return spec.getBurstDuration(); }
		};
	}

	// DamageableComponent
	public boolean isDamageable() { return !slot.isDecorative(); }
	public void applyDamage(float damage, Object source) { health.applyDamage(damage); }
	public ComponentHealth.ComponentType getComponentType() { return ComponentHealth.ComponentType.WEAPON; }
	public void disable(boolean permanent) { health.disableWithCritical(permanent); }
	public void disable() { health.disable(); }
	public boolean isPermanentlyDisabled() { return health.isPermanentlyDisabled(); }
}
