/*
 * Decides each update whether a weapon fires and feeds that decision to a ChargeTracker it owns;
 * the host supplies energy, ammo and overload status. The plain constructor passes the fire input
 * through, paying energy for each second of firing. The burst constructor adds a READY, BURST,
 * COOLDOWN cycle. Once triggered, that cycle overrides the input: fire is forced for the burst and
 * withheld through cooldown plus discharge. The charger calls back into onStateChanged on each
 * transition, which creates or destroys the host's beam.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import com.fs.starfarer.combat.systems.ChargeController.ChargeState;

import com.fs.starfarer.settings.StarfarerSettings;

public class WeaponFireTracker implements ChargeTracker.StateListener {

	/**
	 * Energy per second of firing; multiplied by delta each update.
	 */
	private float energyCost;
	private ChargeTracker charger;
	private WeaponHost host;
	
	private float burstDuration = 0f;
	private float cooldownDuration = 0f;
	private float dischargeDuration;
	private boolean burstMode = false;
	private float burstTime = 0;  
	private float cooldownTime  = 0;
	private FireState fireState = FireState.READY;
	
	public WeaponFireTracker(float chargeDuration, float dischargeDuration, float energyCost,
							 WeaponHost host) {
		
		this.dischargeDuration = dischargeDuration;
		charger = new ChargeTracker(chargeDuration, dischargeDuration, true, true, this);
		
		this.energyCost = energyCost;
		this.host = host;
	}
	
	public WeaponFireTracker(float chargeDuration, float dischargeDuration,
			float postChargeBurst, float cooldownDuration,
			float energyCost, WeaponHost host) {
		
		this.dischargeDuration = dischargeDuration;
		// A burst covers the charge time plus postChargeBurst seconds of firing.
		this.burstDuration = chargeDuration + postChargeBurst;
		this.cooldownDuration = cooldownDuration;
		
		charger = new ChargeTracker(chargeDuration, dischargeDuration, true, true, this);
		
		this.energyCost = energyCost;
		this.host = host;
		
		this.burstMode = true;
	}

	public FireState getFireState() {
		return fireState;
	}
	
	public float getBurstTime() {
		return burstTime;
	}

	public void advance(boolean willFire, float delta) {
		
		// cooldown is paused early in an overload or vent
		if (host.isOverloadedOrVenting() && host.getTimeSpentVentingOrOverloaded() < StarfarerSettings.getOverloadCooldownPauseTime()
				&& getCooldownRemaining() > 0 && getChargerState() == ChargeState.IDLE) {
			// Zeroing delta stalls the burst clock, the cooldown clock and the charger for this
			// update.
			delta = 0f;
		}
		
		if (burstMode) { 
			// burst weapons manage burst and cooldown themselves, overriding the fire input
			
			// if not already bursting, start doing that
			if (willFire && fireState == FireState.READY
					&& !host.isOverloadedOrVenting()) {
				if (host.usesAmmo()) {
					// Ammo is spent once, when a burst starts; if none can be deducted, the burst
					// does not start.
					if (host.deductOneAmmo()) {
						fireState = FireState.BURST;
						burstTime = 0f;
					} else {
						willFire = false;
					}
				} else {
					fireState = FireState.BURST;
					burstTime = 0f;
				}
			} else if (host.isOverloadedOrVenting()) {
				// An overload or vent during a charge resets the charger and forces cooldown; an
				// idle charger leaves fireState unchanged.
				if (charger.getState() != ChargeState.IDLE) {
					charger.reset();
					fireState = FireState.COOLDOWN;
				}
			}
			
			float burstOverflow = 0f;
			if (fireState == FireState.BURST) {
				burstTime += delta;
				if (burstTime > burstDuration) { // burst over, start cooldown
					fireState = FireState.COOLDOWN;
					// Time past the burst end goes into the cooldown clock in the same update.
					burstOverflow = burstTime - burstDuration;
					burstTime = 0f;
					cooldownTime = 0f;
					willFire = false;
				} else {
					// While bursting, fire is forced regardless of input.
					willFire = true;
				}
			}

			if (fireState == FireState.COOLDOWN) {
				willFire = false;
				cooldownTime += delta + burstOverflow; // add overflow to just this tracker
				
				ChargeState state = charger.getState();
				// READY requires both the charger at IDLE and more than cooldownDuration plus
				// dischargeDuration elapsed. With a cooldown of 2 and a discharge of 1, the weapon
				// becomes ready after just over 3 s.
				if (cooldownTime > cooldownDuration + dischargeDuration&& 
						state == ChargeState.IDLE) {
					burstTime = 0f;
					cooldownTime = 0f;
					fireState = FireState.READY;
				}
				
			}
		}
		
		if (willFire) {
			float energy = energyCost * delta;
			// A burst weapon still READY here did not start a burst; if it has no ammo, fire is
			// refused before any energy is taken.
			if (burstMode && fireState == FireState.READY && host.usesAmmo() && host.getAmmo() <= 0) {
				willFire = false;
			} else if (!host.deductEnergy(energy)) {
				willFire = false;
			}
		}
		
		
		// The charger always gets the final decision, so withholding fire makes it charge down.
		charger.update(willFire, delta);
	}

	public float getBurstDuration() {
		return burstDuration;
	}

	public float getCooldownDuration() {
		return cooldownDuration;
	}

	public boolean isBurstMode() {
		return burstMode;
	}

	public float getCooldownRemaining() {
		if (fireState == FireState.COOLDOWN) {
			// Counts only cooldownDuration, not the discharge time advance also waits for, so this
			// can reach 0 before READY.
			return Math.max(0f, cooldownDuration - cooldownTime);
		}
		return 0f;
	}

	public void rewindCooldown(float seconds) {
		if (fireState == FireState.COOLDOWN) {
			// Sets the clock so that `seconds` remain before the READY threshold. With a cooldown
			// of 4, a discharge of 1 and seconds 2, cooldownTime becomes 3.
			cooldownTime = Math.max(0f, cooldownDuration + dischargeDuration - seconds);
		}
	}

	public float getChargeLevel() {
		ChargeState state = charger.getState();
		if (state == ChargeState.IDLE) {
			return 0f;
		} else if (state == ChargeState.ACTIVE) {
			return 1f;
		} else if (state == ChargeState.CHARGING_DOWN) {
			// While discharging, the level falls from 1 toward 0 as the discharge fraction rises.
			return 1 - charger.getDischargeFraction();
		}
		
		// Only CHARGING_UP reaches here.
		return charger.getChargeFraction();
	}

	public ChargeState getChargerState() {
		return charger.getState();
	}

	// react to the changes in the underlying ChargeTracker
	public void onStateChanged(ChargeState oldState, ChargeState newState) {
		// Beams that may fire before full charge appear as soon as charging starts from idle.
		// Full-charge beams wait for ACTIVE, and any return to IDLE removes the beam.
		if (newState == ChargeState.CHARGING_UP) {
			if (oldState == ChargeState.IDLE) {
				if (!host.isBeamFireOnlyOnFullCharge() && !host.beamExists()) {
					host.createBeam();
				}
			}
		} else if (oldState == ChargeState.CHARGING_UP && newState == ChargeState.ACTIVE) {
			if (host.isBeamFireOnlyOnFullCharge() && !host.beamExists()) {
				host.createBeam();
			}
		} else if (newState == ChargeState.IDLE) {
			host.destroyBeam();
		}
	}

	public static enum FireState {
		READY,
		BURST,
		COOLDOWN;
	}
	
	public static interface WeaponHost {
		void createBeam();
		void destroyBeam();
		boolean deductEnergy(float fractionalEnergy);
		boolean isOverloadedOrVenting();
		float getTimeSpentVentingOrOverloaded();
		boolean usesAmmo();
		boolean deductOneAmmo();
		boolean beamExists();
		int getAmmo();
		boolean isBeamFireOnlyOnFullCharge();
	}
	
}
