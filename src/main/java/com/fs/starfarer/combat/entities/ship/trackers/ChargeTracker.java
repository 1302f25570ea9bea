/*
 * Runs a charge cycle through IDLE, CHARGING_UP, ACTIVE and CHARGING_DOWN, driven by an active
 * flag and a time step on each update. Charge and discharge share one elapsed timer. When the
 * direction reverses, that timer is converted between the two durations so the charge level stays
 * continuous. Time left over when a phase completes carries into the next update. Every transition
 * is reported to the optional listener.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import com.fs.starfarer.combat.systems.ChargeController.ChargeState;

public class ChargeTracker {

	private float chargeDuration;
	private float dischargeDuration;
	private float elapsed = 0f;
	/**
	 * Time past the end of a phase, added to the next dt so a completed phase loses no time.
	 */
	private float overflow = 0f;
	private boolean canCancel = true;
	private boolean canReverse = true;
	private ChargeState state = ChargeState.IDLE;
	private StateListener listener;
	
	public ChargeTracker(float chargeDuration, float dischargeDuration, boolean canCancel, boolean canReverse,
						StateListener listener) {
		this.chargeDuration = chargeDuration;
		this.dischargeDuration = dischargeDuration;
		this.canCancel = canCancel;
		this.canReverse = canReverse;
		this.listener = listener;
	}
	
	public ChargeState getState() {
		return state;
	}

	public void update(boolean active, float dt) {
		dt += overflow;
		overflow = 0f;
		if (state == ChargeState.IDLE && !active) return;

		ChargeState previous = state;
		
		if (active && (state == ChargeState.IDLE || (state == ChargeState.CHARGING_DOWN && canReverse))) {
			state = ChargeState.CHARGING_UP;
			if (previous == ChargeState.CHARGING_DOWN) { // reversing
				// Reversal keeps the level. With a 2 s discharge, 0.5 s in gives a fraction of
				// 0.25; with a 4 s charge, elapsed becomes 3 s, which is 75% charged.
				elapsed = (1 - getDischargeFraction()) * chargeDuration;
			} else {
				elapsed = 0f;
			}
			notifyStateChanged(previous, state);
		} else if (!active && state == ChargeState.CHARGING_UP) {
			releaseCharge();
		} else if (!active && state == ChargeState.ACTIVE) {
			state = ChargeState.CHARGING_DOWN;
			elapsed = 0f;
			notifyStateChanged(previous, state);
		} 

		if (state == ChargeState.IDLE) return;

		// Transitions and phase progress both run in one call, so a charge that just started
		// already counts this dt.
		if (state == ChargeState.CHARGING_UP) {
			elapsed += dt;
			if (elapsed >= chargeDuration) {
				// Only one phase can complete per call; the excess waits in overflow for the next
				// update.
				overflow = elapsed - chargeDuration;
				state = ChargeState.ACTIVE;
				notifyStateChanged(ChargeState.CHARGING_UP, ChargeState.ACTIVE);
			}
		}

		if (state == ChargeState.CHARGING_DOWN) {
			elapsed += dt;
			if (elapsed >= dischargeDuration) {
				overflow = elapsed - dischargeDuration;
				state = ChargeState.IDLE;
				notifyStateChanged(ChargeState.CHARGING_DOWN, ChargeState.IDLE);
			}
		}
	}
	
	public void reset() {
		ChargeState previous = state;
		state = ChargeState.IDLE;
		elapsed = 0f;
		overflow = 0f;
		notifyStateChanged(previous, state);
	}
	
	private void releaseCharge() {
		if (canCancel) {
			// With nothing charged yet, there is nothing to discharge, so the tracker returns
			// straight to IDLE.
			if (elapsed > 0) {
				state = ChargeState.CHARGING_DOWN;
				// Mirror of reversal. At 3 s into a 4 s charge (75%), a 2 s discharge starts at
				// elapsed 0.5, leaving 1.5 s to idle.
				elapsed = (1 - getChargeFraction()) * dischargeDuration;
				notifyStateChanged(ChargeState.CHARGING_UP, ChargeState.CHARGING_DOWN);
			} else {
				state = ChargeState.IDLE;
				notifyStateChanged(ChargeState.CHARGING_UP, ChargeState.IDLE);
			}
		} else {
			// Without canCancel, releasing drops straight to IDLE with no discharge phase.
			state = ChargeState.IDLE;
			notifyStateChanged(ChargeState.CHARGING_UP, ChargeState.IDLE);
		}
	}
	
	public float getChargeFraction() {
		// A zero duration counts as already complete, which also avoids dividing by zero.
		if (chargeDuration == 0) return 1f;
		return elapsed / chargeDuration;
	}

	public float getElapsed() {
		return elapsed;
	}

	public float getDischargeFraction() {
		if (dischargeDuration == 0) return 1f;
		return elapsed / dischargeDuration;
	}

	public void setElapsed(float elapsed) {
		this.elapsed = elapsed;
	}

	public void setDischargeDuration(float dischargeDuration) {
		this.dischargeDuration = dischargeDuration;
	}

	public void setChargeDuration(float chargeDuration) {
		this.chargeDuration = chargeDuration;
	}
	
	private void notifyStateChanged(ChargeState oldState, ChargeState newState) {
		if (listener != null) {
			listener.onStateChanged(oldState, newState);
		}
	}

	public void setState(ChargeState state) {
		// Changes the state without notifying the listener or touching elapsed.
		this.state = state;
	}

	public static interface StateListener {
		void onStateChanged(ChargeState oldState, ChargeState newState);
	}
}
