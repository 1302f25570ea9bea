/*
 * The ship system's state machine: IDLE, IN (charging up), ACTIVE, OUT (charging down) and
 * COOLDOWN. A request while IDLE spends one use and the flux per use, then the effect level rises
 * over the in time, holds at 1 for the active time (or until a toggle system is requested again)
 * while flux per second is paid, falls over the out time, and the cooldown runs before the system
 * is IDLE again. Each transition and each refusal is reported to the listener.
 */
package com.fs.starfarer.combat.systems;

import com.fs.starfarer.api.combat.ShipSystemAPI.SystemState;
import com.fs.starfarer.combat.entities.ship.trackers.CountdownTracker;

public class ChargeTracker {

	public static interface ChargeListener {
		void systemChargingUp();
		void systemActivated();
		void systemChargingDown();
		void systemDeactivated();
		void systemCooldownFinished();
		void failedToActivateDueToAmmo();
		void failedToActivateDueToFlux();
		void failedToDeactivate();
		boolean raiseFlux(float amount, boolean hardFlux);
		void restoreFlux(float amount, boolean hardFlux);
		boolean canBeActivated();
		boolean canBeDeactivated();
	}

	private float in;
	private float active;
	private float out;
	private float cooldown;
	private float fluxPerSecond;
	private float fluxPerUse;
	private boolean toggle;
	private boolean hardFlux;
	private ChargeListener listener;
	private CountdownTracker ammoTracker;

	private SystemState state = SystemState.IDLE;
	/**
	 * Seconds spent in the current state.
	 */
	private float elapsed = 0f;
	private float cooldownRemaining = 0f;

	public ChargeTracker(float in, float active, float out, float cooldown, float fluxPerSecond, float fluxPerUse,
			int maxUses, float regen, boolean toggle, boolean hardFlux, ChargeListener listener) {
		this.in = in;
		this.active = active;
		this.out = out;
		this.cooldown = cooldown;
		this.fluxPerSecond = fluxPerSecond;
		this.fluxPerUse = fluxPerUse;
		this.toggle = toggle;
		this.hardFlux = hardFlux;
		this.listener = listener;
		// The regen rate is uses per second; a limited stock of 0 or less counts as unlimited.
		if (maxUses <= 0) maxUses = Integer.MAX_VALUE;
		ammoTracker = new CountdownTracker(maxUses, regen, 1f);
	}

	public void advance(boolean requested, float dt) {
		ammoTracker.advance(dt);

		if (requested) {
			if (state == SystemState.IDLE) {
				tryActivate();
			} else if (toggle && state == SystemState.ACTIVE) {
				deactivate();
			}
		}

		elapsed += dt;
		// A phase that ends passes its leftover time to the next one, so several can finish in
		// one long frame.
		boolean changed = true;
		while (changed) {
			changed = false;
			if (state == SystemState.IN && elapsed >= in) {
				elapsed -= in;
				setState(SystemState.ACTIVE);
				listener.systemActivated();
				changed = true;
			} else if (state == SystemState.ACTIVE && !toggle && elapsed >= active) {
				elapsed -= active;
				setState(SystemState.OUT);
				listener.systemChargingDown();
				changed = true;
			} else if (state == SystemState.OUT && elapsed >= out) {
				elapsed -= out;
				setState(SystemState.COOLDOWN);
				cooldownRemaining = cooldown;
				listener.systemDeactivated();
				changed = true;
			} else if (state == SystemState.COOLDOWN && elapsed >= cooldown) {
				elapsed = 0f;
				cooldownRemaining = 0f;
				setState(SystemState.IDLE);
				listener.systemCooldownFinished();
				changed = true;
			}
		}
		if (state == SystemState.COOLDOWN) {
			cooldownRemaining = Math.max(0f, cooldown - elapsed);
		}

		// Flux per second is paid while the system is on; if it cannot be paid, the system shuts down.
		if ((state == SystemState.IN || state == SystemState.ACTIVE) && fluxPerSecond > 0 && dt > 0) {
			if (!listener.raiseFlux(fluxPerSecond * dt, hardFlux)) {
				stopCharging();
			}
		}
	}

	private void tryActivate() {
		if (!listener.canBeActivated()) return;
		if (ammoTracker.isLimited() && ammoTracker.getRemaining() <= 0) {
			listener.failedToActivateDueToAmmo();
			return;
		}
		if (fluxPerUse > 0 && !listener.raiseFlux(fluxPerUse, hardFlux)) {
			listener.failedToActivateDueToFlux();
			return;
		}
		ammoTracker.tryConsume();
		elapsed = 0f;
		setState(SystemState.IN);
		listener.systemChargingUp();
	}

	/**
	 * Ends an active or charging system: it charges down from its current level.
	 */
	public void deactivate() {
		if (state != SystemState.IN && state != SystemState.ACTIVE) return;
		if (!listener.canBeDeactivated()) {
			listener.failedToDeactivate();
			return;
		}
		stopCharging();
	}

	/**
	 * Goes to OUT at once, starting at the current effect level so that the level stays continuous.
	 */
	public void stopCharging() {
		if (state != SystemState.IN && state != SystemState.ACTIVE) return;
		float level = getEffectLevel();
		setState(SystemState.OUT);
		elapsed = (1f - level) * out;
		listener.systemChargingDown();
	}

	private void setState(SystemState state) {
		this.state = state;
	}

	public SystemState getState() {
		return state;
	}

	public float getEffectLevel() {
		switch (state) {
		case IN:
			return in <= 0 ? 1f : Math.min(1f, elapsed / in);
		case ACTIVE:
			return 1f;
		case OUT:
			return out <= 0 ? 0f : Math.max(0f, 1f - elapsed / out);
		default:
			return 0f;
		}
	}

	/**
	 * The effect level while in use; during cooldown, the fraction of the cooldown still to run.
	 */
	public float getDisplayedChargeLevel() {
		if (state == SystemState.COOLDOWN) {
			return cooldown <= 0 ? 0f : cooldownRemaining / cooldown;
		}
		return getEffectLevel();
	}

	public float getFluxPerUse() {
		return fluxPerUse;
	}

	public void setFluxPerUse(float fluxPerUse) {
		this.fluxPerUse = fluxPerUse;
	}

	public float getFluxPerSecond() {
		return fluxPerSecond;
	}

	public void setFluxPerSecond(float fluxPerSecond) {
		this.fluxPerSecond = fluxPerSecond;
	}

	public CountdownTracker getAmmoTracker() {
		return ammoTracker;
	}

	public float getCooldown() {
		return cooldown;
	}

	public void setCooldown(float cooldown) {
		this.cooldown = cooldown;
	}

	public float getCooldownRemaining() {
		return state == SystemState.COOLDOWN ? cooldownRemaining : 0f;
	}

	public void setCooldownRemaining(float remaining) {
		if (state != SystemState.COOLDOWN) return;
		cooldownRemaining = remaining;
		elapsed = cooldown - remaining;
	}
}
