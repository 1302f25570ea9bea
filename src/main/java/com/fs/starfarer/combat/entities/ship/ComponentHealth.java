/*
 * Tracks the health of one weapon or one engine on a ship: it takes damage, rolls random
 * malfunctions and regenerates toward full. An instance is built either for an engine, from an
 * explicit max health and repair time, or for a weapon, with values derived from weapon size, slot
 * type and ship stats. In both cases the repair rate is max health divided by repair time. Each
 * frame, advance first runs the malfunction timer and then repair. disableWithCritical is the
 * single path that sets the DISABLED state, zeroes health and plays sounds.
 */
package com.fs.starfarer.combat.entities.ship;

import com.fs.starfarer.AllyColors;
import com.fs.starfarer.audio.SoundEngine;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.util.IntervalTracker;

import org.lwjgl.util.vector.Vector2f;

public class ComponentHealth
{

	public static final float REPAIR_START_DELAY = 5.0f;

	public static enum ComponentType
	{
		WEAPON,
		ENGINE
	}

	public static enum HealthState
	{
		ACTIVE,
		DISABLED
	}

	public static interface DamageableComponent
	{
		public boolean isDamageable();

		public void applyDamage(float damage, Object source);

		public ComponentType getComponentType();

		public void disable(boolean permanent);

		public void disable();

		public boolean isDisabled();

		public boolean isPermanentlyDisabled();
	}

	/**
	 * Seconds since the last damage. applyDamage resets it and advance adds to it. An ACTIVE
	 * component only repairs once this exceeds five seconds.
	 */
	private float elapsedTime;
	private float health;
	private float maxHealth;
	/**
	 * Health restored per second of (stat-adjusted) time. It is maxHealth divided by the repair
	 * time, so a zero repair time gives an infinite rate.
	 */
	private float repairRate;
	private HealthState state;
	/**
	 * Malfunction rolls happen only when this timer reports an elapsed interval, not on every
	 * frame.
	 */
	private IntervalTracker malfunctionTimer;
	/**
	 * Set only by the engine constructor, so it is null for weapons; weapon is null for engines.
	 */
	private EngineController.Engine ownerSystem;
	private ShipWeapon weapon;
	private Ship ship;
	private SoundSpec soundSpec;
	/**
	 * Set whenever a malfunction roll succeeds, critical or not. It is cleared when the timer
	 * fires on zero health or with the repair bonus.
	 */
	private boolean criticalMalfunction;
	/**
	 * Once set, advance returns at once, so the component never repairs again. reset does not
	 * clear it.
	 */
	private boolean permanentlyDisabled;

	/**
	 * Example: maxHealth 100 and repairTime 10 give a rate of 10 health per second. The hull-style
	 * sound spec supplies the engine disabled sound.
	 */
	public ComponentHealth(float maxHealth, float repairTime, EngineController.Engine ownerSystem, Ship ship)
	{
		this.state = HealthState.ACTIVE;
		this.elapsedTime = 0.0f;
		this.malfunctionTimer = new IntervalTracker(0.5f, 1.5f);
		this.weapon = null;
		this.ship = null;
		this.ownerSystem = null;
		this.criticalMalfunction = false;
		this.permanentlyDisabled = false;

		this.ownerSystem = ownerSystem;
		this.maxHealth = maxHealth;
		this.repairRate = maxHealth / repairTime;
		this.health = maxHealth;
		this.ship = ship;
		this.soundSpec = SpecStore.getSpec(SoundSpec.class, ship.getHullStyle().getId());
	}

	/**
	 * Example: a MEDIUM hardpoint gives 250, doubled to 500, doubled again to 1000. Its repair
	 * time is 15 + 5 = 20; the health is then scaled by ship stats. With neutral stats the rate is
	 * 1000 / 20 = 50 per second.
	 */
	public ComponentHealth(ShipWeapon weapon, Ship ship)
	{
		this.state = HealthState.ACTIVE;
		this.elapsedTime = 0.0f;
		this.malfunctionTimer = new IntervalTracker(0.5f, 1.5f);
		this.weapon = null;
		this.ship = null;
		this.ownerSystem = null;
		this.criticalMalfunction = false;
		this.permanentlyDisabled = false;

		this.weapon = weapon;
		this.ship = ship;

		float maxHealth = 1.0f;
		float repairTime = 1.0f;

		this.soundSpec = SpecStore.getSpec(SoundSpec.class, ship.getHullStyle().getId());
		// A size other than these three keeps the 1.0 defaults for health and repair time.
		switch (weapon.getSize())
		{
			case SMALL:
				maxHealth = 125.0f;
				repairTime= 10.0f;
				break;
			case MEDIUM:
				maxHealth = 250.0f;
				repairTime= 15.0f;
				break;
			case LARGE:
				maxHealth = 400.0f;
				repairTime= 20.0f;
		}

		maxHealth *= 2.0f;

		if (weapon.getSlot().getSlotType() == WeaponSlotSpec.SlotType.HARDPOINT)
		{
			maxHealth *= 2.0f;
			repairTime += 5.0f;
		}

		maxHealth = ship.getStats().getWeaponHealthBonus().computeEffective(maxHealth);
		this.maxHealth = maxHealth;
		this.health = maxHealth;
		this.repairRate = (maxHealth / repairTime);
	}

	/**
	 * Changes only the rate; current health and state are left as they are.
	 */
	public void setRepairTime(float time)
	{
		this.repairRate = (this.maxHealth / time);
	}

	public void update(float amount, boolean canRepair)
	{
		advance(amount, canRepair, false);
	}

	public boolean isPermanentlyDisabled()
	{
		return this.permanentlyDisabled;
	}

	public boolean isCriticalMalfunction()
	{
		return this.criticalMalfunction;
	}

	public void advance(float amount, boolean canRepair, boolean repairBonus)
	{
		// A permanently disabled component freezes entirely, including elapsedTime and malfunction
		// rolls.
		if (this.permanentlyDisabled) return;

		canRepair &= !this.permanentlyDisabled;

		// Only the malfunction timer runs faster; repair uses the real frame time.
		this.malfunctionTimer.advance(repairBonus ? amount * 2.5f : amount);
		float malfunctionChance;
		if (this.malfunctionTimer.intervalElapsed())
		{
			// At zero health, or whenever the repair bonus is on, each elapsed interval forces a
			// non-permanent disable.
			if ((this.health <= 0.0f) || (repairBonus))
			{
				this.criticalMalfunction = false;
				disable();
			}
			else
			{
				malfunctionChance = 0.0f;
				// Weapons roll only while firing. Engines roll only if an engine was used last
				// frame, no travel drive is on, and controls are unlocked or the battle is a
				// simulation.
				if ((this.weapon != null) && (this.weapon.isFiring()))
				{
					malfunctionChance = this.ship.getStats().getWeaponMalfunctionChance().getModifiedValue();
				}
				else if ((this.weapon == null) && (this.ship.getEngineController().wasEngineUsedLastFrame()) && ((this.ship.getTravelDrive() == null) || (!this.ship.getTravelDrive().isOn())) && (!this.ship.controlsLocked() || CombatEngine.getInstance().isSimulation()))
				{
					malfunctionChance = this.ship.getStats().getEngineMalfunctionChance().getModifiedValue();
				}

				// Engines driven by the ship system never malfunction.
				if ((this.ownerSystem != null) && (this.ownerSystem.isSystemActivated())) {
					malfunctionChance = 0.0f;
				}

				if (malfunctionChance > 0.0f)
				{
					// Example: a chance of 0.05 malfunctions on roughly one in twenty elapsed
					// intervals.
					if ((float)Math.random() < malfunctionChance)
					{
						boolean canDisable = false;
						boolean critical = false;
						float critMalfunctionChance = this.ship.getStats().getCriticalMalfunctionChance().getModifiedValue();

						this.criticalMalfunction = true;
						// A second, independent roll decides a critical. A critical hands off to
						// the ship with canDisable from the settings and does not disable this
						// tracker here; a non-critical disables it directly.
						if ((float)Math.random() < critMalfunctionChance)
						{
							Object source = this.weapon;
							if (this.weapon == null) source = this.ownerSystem;

							canDisable = StarfarerSettings.getInstance().isOkToPermanentlyDisable(this.ship, source);
							critical = true;
						}

						if (critical)
						{
							if (this.weapon != null)
							{
								this.ship.applyCriticalMalfunction(this.weapon, canDisable);
							}
							else if (this.ownerSystem != null)
							{
								this.ship.applyCriticalMalfunction(this.ownerSystem, canDisable);
							}

						}
						else
						{
							disable();
						}
					}
				}
			}
		}

		this.elapsedTime += amount;
		// A full component with a positive rate skips repair; elapsedTime has still been advanced.
		if ((this.health >= this.maxHealth) && (this.repairRate > 0.0f))
		{
			return;
		}

		// The frame time is divided by the repair-time multiplier, so a multiplier of 2 halves
		// repair speed.
		if (this.weapon != null) amount /= this.ship.getStats().getCombatWeaponRepairTimeMult().getModifiedValue();
		else {
			amount /= this.ship.getStats().getCombatEngineRepairTimeMult().getModifiedValue();
		}

		if (this.state == HealthState.ACTIVE)
		{
			// An active, damaged component waits five seconds after its last hit. A disabled one
			// repairs at once and becomes ACTIVE only on reaching full health.
			if ((this.elapsedTime > REPAIR_START_DELAY) && (canRepair)) this.health += amount * this.repairRate;
		}
		else if (this.state == HealthState.DISABLED)
		{
			if (canRepair) {
				this.health += amount * this.repairRate;
				if (this.health >= this.maxHealth) this.state = HealthState.ACTIVE;
			}

		}

		if (this.health > this.maxHealth) this.health = this.maxHealth;
	}

	/**
	 * Restores health and state only; permanentlyDisabled, criticalMalfunction and elapsedTime are
	 * unchanged.
	 */
	public void reset()
	{
		this.health = this.maxHealth;
		this.state = HealthState.ACTIVE;
	}

	/**
	 * Example: max 1000, health 400, rate 50 gives 12 seconds. The five-second delay and stat
	 * multipliers are not included.
	 */
	public float getTimeToRepair()
	{
		if (this.repairRate <= 0.0f) return Float.MAX_VALUE;

		float total = Math.max(0.0f, this.maxHealth - this.health);
		return total / this.repairRate;
	}

	public void disable()
	{
		disableWithCritical(false);
	}

	public void disableWithCritical(boolean permanent)
	{
		// Decorative weapon slots can never be disabled.
		if ((this.weapon != null) && (this.weapon.getSlot().isDecorative()))
		{
			return;
		}

		// The OR means a permanent flag, once set, is never cleared here.
		this.permanentlyDisabled |= permanent;

		// Sounds and the ship notification fire only on the transition out of ACTIVE, so repeated
		// disables are silent.
		if ((this.state == HealthState.ACTIVE) && (this.weapon != null) && (this.ship != null))
		{
			String disabledSound = null;
			switch (this.weapon.getSize())
			{
				case SMALL:
					disabledSound = "disabled_small";
					if (permanent) disabledSound = "disabled_small_crit";
					break;
				case MEDIUM:
					disabledSound = "disabled_medium";
					if (permanent) disabledSound = "disabled_medium_crit";
					break;
				case LARGE:
					disabledSound = "disabled_large";
					if (permanent) disabledSound = "disabled_large_crit";
			}

			if (disabledSound != null)
			{
				SoundEngine.playSound(disabledSound, 1.0f, 1.0f, this.ship.getLocation(), this.ship.getVelocity());
			}

			this.ship.notifyWeaponDisabled(this.weapon);
		}
		else if ((this.state == HealthState.ACTIVE) && (this.ship != null))
		{
			// While the ship system is active, do nothing if every other engine is already out or system-driven.
			if ((this.ship.getEngineController().getEngineGlow().isSystemGlowActive()) && (this.ship.getSystem() != null) && (this.ship.getSystem().isActive()))
			{
				boolean allDisabled = true;

				for (EngineController.Engine engine : this.ship.getEngineController().getEngines())
				{
					ComponentHealth healthTracker = engine.getHealthTracker();
					if ((healthTracker == this) || (engine.isSystemActivated()) || (healthTracker.isDisabled()))
						continue;
					allDisabled = false;
					break;
				}

				// Returning here skips the state change below, so this engine stays active.
				if (allDisabled) return;

			}

			SoundEngine.playSound(this.soundSpec.getDisabledSound(this.ship.getHullStyle(), this.ship.getHullSize()), 1.5f, 1.0f, this.ship.getLocation(), this.ship.getVelocity());

			// Only permanent engine disables show the floating warning text and the extra sound.
			if ((isPermanentlyDisabled()) && (this.ownerSystem != null))
			{
				Vector2f loc = this.ownerSystem.getLocation();
				CombatEngine.getInstance().getFloatingTextManager().showText(loc.x, loc.y + 20.0f, "Critical Malfunction!", 14.0f, AllyColors.WARNING, this.ship, null);

				SoundEngine.playSound("engine_disabled", 1.0f, 1.0f, this.ship.getLocation(), this.ship.getVelocity());
			}
		}

		this.state = HealthState.DISABLED;
		this.health = 0.0f;
	}

	/**
	 * Damage to a disabled component is ignored. Reaching zero does not disable it here; the next
	 * elapsed malfunction interval in advance does.
	 */
	public void applyDamage(float damage)
	{
		if (isDisabled()) return;

		this.health -= damage;
		if (this.health <= 0.0f) this.health = 0.0f;
		this.elapsedTime = 0.0f;
	}

	public float getMaxHealth()
	{
		return this.maxHealth;
	}

	public float getHealth()
	{
		return this.health;
	}

	public void setCurrentHealth(float health)
	{
		this.health = health;
	}

	/**
	 * A maxHealth of zero yields NaN or infinity.
	 */
	public float getHealthFraction()
	{
		return this.health / this.maxHealth;
	}

	/**
	 * Exact float comparison works because advance clamps health to maxHealth.
	 */
	public boolean isFullHealth()
	{
		boolean ret = false;
		if (this.health == this.maxHealth) ret = true;
		return ret;
	}

	public boolean isDisabled()
	{
		boolean ret = false;
		if (this.state == HealthState.DISABLED) ret = true;
		return ret;
	}

	/**
	 * No clamping and no state change, unlike advance.
	 */
	public void setHealth(float health)
	{
		this.health = health;
	}
}
