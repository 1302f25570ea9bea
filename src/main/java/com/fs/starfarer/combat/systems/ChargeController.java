/*
 * Runs a timed charge cycle (IDLE, CHARGING_UP, ACTIVE, CHARGING_DOWN) that is driven each frame
 * by advance with a trigger flag and a time step. The activation type picks one of three step
 * methods: HOLD stays active while the trigger is held, TOGGLE flips on each fresh press, and
 * CHARGE_AND_FIRE goes active only when the trigger is let go at full charge. Each step charges
 * chargeCost on entering CHARGING_UP and upkeepRate per unit of time while charging or active,
 * checks the cost against the listener's energy and backs off when it is short. Every state change
 * is reported through notifyTransition to the listener. The setters should be called before the
 * first advance.
 */
package com.fs.starfarer.combat.systems;

public class ChargeController {

	/**
	 * Receives one callback per state change and supplies and spends the energy that gates
	 * charging.
	 */
	public static interface ChargeListener {
		public void idleToChargingUp();
		public void chargingUpToIdle();
		public void chargingUpToDown();
		public void chargingUpToActive();
		public void activeToChargingDown();
		
		public void chargingDownToUp();
		public void chargingDownToIdle();
		
		public float getEnergy();
		/**
		 * Called with hardDeduct always true from this class.
		 */
		public void deductEnergy(float amount, boolean hardDeduct);
	}
	
	public static enum ChargeState {
		IDLE,
		CHARGING_UP,
		CHARGING_DOWN,
		ACTIVE
	}
	
	public static enum ActivationType {
		HOLD,
		TOGGLE,
		CHARGE_AND_FIRE
	}
	
	private ChargeState state = ChargeState.IDLE;
	private ActivationType activationType = ActivationType.HOLD;
	/**
	 * Time to reach full charge, in the same units as the amount passed to advance; zero makes the
	 * charge fraction read 1.
	 */
	private float chargeTime;
	private float dischargeTime;
	private float upkeepRate;
	private float chargeCost;
	/**
	 * Trigger value from the previous toggle step, used to tell a fresh press from a held trigger.
	 */
	private boolean toggleHeld = false;
	
	private ChargeListener listener;
	/**
	 * Time spent in the current phase; it is counted against chargeTime while charging up and
	 * against dischargeTime while charging down.
	 */
	private float elapsed = 0f;
	
	private boolean autoDischarge = true;
	/**
	 * When false, a trigger during CHARGING_DOWN is ignored until the cycle reaches IDLE.
	 */
	private boolean rechargeWhileActive = true;
	
	public ChargeController(ChargeListener listener) {
		this.listener = listener;
		if (listener == null) {
			// no-op listener with no energy available
			this.listener = new ChargeListener() {
				public void activeToChargingDown() {
				}
				public void chargingDownToIdle() {
				}
				public void chargingUpToActive() {
				}
				public void chargingUpToIdle() {
				}
				public void idleToChargingUp() {
				}
				
				public float getEnergy() {
					return 0f;
				}
				public void deductEnergy(float amount, boolean hardDeduct) {
				}

				public void chargingUpToDown() {
				}
				public void chargingDownToUp() {
				}
			};
		}
	}
	
	public void advance(boolean trigger, float amount) {
		// while the fire timer runs, the trigger is ignored
		if (activeTimer > 0) {
			activeTimer -= amount;
			trigger = false;
		}
		
		if (activationType == ActivationType.HOLD) {
			advanceHold(trigger, amount);
		} else if (activationType == ActivationType.TOGGLE) {
			advanceToggle(trigger, amount);
		} else if (activationType == ActivationType.CHARGE_AND_FIRE) {
			advanceCharge(trigger, amount);
		}
	}
	
	/**
	 * Set by fire and counted down in advance; while it is positive the trigger is forced to
	 * false.
	 */
	private float activeTimer = 0f;
	public boolean isFiring() {
		if (activeTimer > 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Ends any active or charging phase first, so the timer starts from a released state.
	 */
	public void fire(float fireTime) {
		release();
		activeTimer = fireTime;
	}
	
	public void release() {
		if (state == ChargeState.ACTIVE) {
			state = ChargeState.CHARGING_DOWN;
			elapsed = 0f;
			notifyTransition(ChargeState.ACTIVE, ChargeState.CHARGING_DOWN);
		} else if (state == ChargeState.CHARGING_UP && autoDischarge) {
			state = ChargeState.CHARGING_DOWN;
			// Mirrors progress into the discharge phase: with chargeTime 2, elapsed 0.5 and
			// dischargeTime 1, the fraction is 0.25 and elapsed becomes 0.75, leaving 0.25 of
			// discharge.
			elapsed = (1f - getChargeFraction()) * dischargeTime;
			notifyTransition(ChargeState.CHARGING_UP, ChargeState.CHARGING_DOWN);
		} else if (state == ChargeState.CHARGING_DOWN || state == ChargeState.IDLE) {
			// do nothing
		} else {
			// Reached only from CHARGING_UP with autoDischarge off, which drops straight to IDLE.
			ChargeState old = state;
			state = ChargeState.IDLE;
			elapsed = 1f;
			notifyTransition(old, ChargeState.IDLE);
		}
	}
	
	/**
	 * Sends no listener callback, unlike every other state change.
	 */
	public void reset() {
		elapsed = 0f;
		state = ChargeState.IDLE;
	}
	
	private void advanceCharge(boolean trigger, float amount) {
		if (state == ChargeState.IDLE && !trigger) return;
		
		float totalCost = 0f;
		
		if (trigger && (state == ChargeState.IDLE || 
				(state == ChargeState.CHARGING_DOWN && rechargeWhileActive))) {
			ChargeState old = state;
			state = ChargeState.CHARGING_UP;
			if (old == ChargeState.CHARGING_DOWN) {
				// A recharge resumes at the mirrored point: with dischargeTime 1 at elapsed 0.25
				// and chargeTime 2, charging restarts at elapsed 1.5.
				elapsed = (1f - getDischargeFraction()) * chargeTime;
			} else {
				elapsed = 0f;
			}
			
			totalCost += chargeCost;
			
			notifyTransition(old, ChargeState.CHARGING_UP);
		} else if (!trigger && state == ChargeState.CHARGING_UP) {
			// Letting go at full charge is left to the charge step below, which turns it into
			// ACTIVE.
			if (elapsed < chargeTime) { // no effect for charge time zero
				stopCharging();
			}
		}
		
		if (state == ChargeState.CHARGING_UP || state == ChargeState.ACTIVE) {
			totalCost += amount * upkeepRate;
		}
		
		// Energy is checked only against this step's cost; a shortfall backs out of ACTIVE or
		// CHARGING_UP and nothing is deducted for this step.
		if (listener.getEnergy() < totalCost) {
			if (state == ChargeState.ACTIVE) {
				state = ChargeState.CHARGING_DOWN;
				elapsed = 0f;
				notifyTransition(ChargeState.ACTIVE, ChargeState.CHARGING_DOWN);
			} else if (state == ChargeState.CHARGING_UP) {
				stopCharging();
			}
		}
		
		if (state != ChargeState.IDLE) {
			if (state != ChargeState.CHARGING_DOWN) {
				listener.deductEnergy(totalCost, true);
			}

			// ACTIVE lasts from one call to the next: the step after it is entered moves straight
			// into CHARGING_DOWN.
			if (state == ChargeState.ACTIVE) {
				state = ChargeState.CHARGING_DOWN;
				elapsed = 0f;
				notifyTransition(ChargeState.ACTIVE, ChargeState.CHARGING_DOWN);
			}
			if (state == ChargeState.CHARGING_UP) {
				elapsed += amount;
				if (elapsed >= chargeTime) {
					// fires only once the trigger is let go
					if (!trigger) {
						state = ChargeState.ACTIVE;
						notifyTransition(ChargeState.CHARGING_UP, ChargeState.ACTIVE);
					} else {
						// Holding the trigger at full charge pins elapsed at chargeTime, so
						// releasing later fires at once.
						elapsed = chargeTime;
					}
				}
			}
			if (state == ChargeState.CHARGING_DOWN) {
				elapsed += amount;
				if (elapsed >= dischargeTime) {
					state = ChargeState.IDLE;
					notifyTransition(ChargeState.CHARGING_DOWN, ChargeState.IDLE);
				}
			}
		}
	}
	
	private void advanceToggle(boolean trigger, float amount) {
		// Clearing toggleHeld here lets the next press count as fresh after the cycle has gone
		// idle.
		if (state == ChargeState.IDLE && !trigger) {
			toggleHeld = false;
			return;
		}
		
		float totalCost = 0f;
		
		// only react to a fresh press, not to a held trigger
		if (trigger && !toggleHeld) {
			if (state == ChargeState.IDLE || 
					(state == ChargeState.CHARGING_DOWN && rechargeWhileActive)) {
				ChargeState old = state;
				state = ChargeState.CHARGING_UP;
				if (old == ChargeState.CHARGING_DOWN) {
					elapsed = (1f - getDischargeFraction()) * chargeTime;
				} else {
					elapsed = 0f;
				}
				
				totalCost += chargeCost;
				
				notifyTransition(old, ChargeState.CHARGING_UP);
			} else if (state == ChargeState.CHARGING_UP) {
				state = ChargeState.IDLE;
				notifyTransition(ChargeState.CHARGING_UP, ChargeState.IDLE);
			} else if (state == ChargeState.ACTIVE) {
				release();
			}
		}
		
		if (state == ChargeState.CHARGING_UP || state == ChargeState.ACTIVE) {
			totalCost += amount * upkeepRate;
		}
		
		if (listener.getEnergy() < totalCost) {
			if (state == ChargeState.ACTIVE) {
				release();
			} else if (state == ChargeState.CHARGING_UP) {
				state = ChargeState.IDLE;
				notifyTransition(ChargeState.CHARGING_UP, ChargeState.IDLE);
			}
		}
		
		if (state != ChargeState.IDLE) {
			if (state != ChargeState.CHARGING_DOWN) {
				listener.deductEnergy(totalCost, true);
			}

			if (state == ChargeState.CHARGING_UP) {
				elapsed += amount;
				if (elapsed >= chargeTime) {
					state = ChargeState.ACTIVE;
					notifyTransition(ChargeState.CHARGING_UP, ChargeState.ACTIVE);
				}
			}
			if (state == ChargeState.CHARGING_DOWN) {
				elapsed += amount;
				if (elapsed >= dischargeTime) {
					state = ChargeState.IDLE;
					notifyTransition(ChargeState.CHARGING_DOWN, ChargeState.IDLE);
				}
			}
		}
		// Saved after all other work, so the next step can compare the trigger with this one.
		toggleHeld = trigger;
	}
	
	private void advanceHold(boolean trigger, float amount) {
		if (state == ChargeState.IDLE && !trigger) return;
		
		float totalCost = 0f;
		
		if (trigger && (state == ChargeState.IDLE || 
				(state == ChargeState.CHARGING_DOWN && rechargeWhileActive))) {
			ChargeState prev = state;
			state = ChargeState.CHARGING_UP;
			if (prev == ChargeState.CHARGING_DOWN) {
				elapsed = (1f - getDischargeFraction()) * chargeTime;
			} else {
				elapsed = 0f;
			}
			
			totalCost += chargeCost;
			
			notifyTransition(prev, ChargeState.CHARGING_UP);
		} else if (!trigger && state == ChargeState.CHARGING_UP) {
			// In HOLD mode, letting go before full charge cancels the charge.
			stopCharging();
		} else if (!trigger && state == ChargeState.ACTIVE) {
			state = ChargeState.CHARGING_DOWN;
			elapsed = 0f;
			notifyTransition(ChargeState.ACTIVE, ChargeState.CHARGING_DOWN);
		}
		
		if (state == ChargeState.CHARGING_UP || state == ChargeState.ACTIVE) {
			totalCost += amount * upkeepRate;
		}
		
		if (listener.getEnergy() < totalCost) {
			if (state == ChargeState.ACTIVE) {
				state = ChargeState.CHARGING_DOWN;
				elapsed = 0f;
				notifyTransition(ChargeState.ACTIVE, ChargeState.CHARGING_DOWN);
			} else if (state == ChargeState.CHARGING_UP) {
				stopCharging();
			}
		}
		
		if (state != ChargeState.IDLE) {
			if (state != ChargeState.CHARGING_DOWN) {
				listener.deductEnergy(totalCost, true);
			}

			if (state == ChargeState.CHARGING_UP) {
				elapsed += amount;
				if (elapsed >= chargeTime) {
					state = ChargeState.ACTIVE;
					notifyTransition(ChargeState.CHARGING_UP, ChargeState.ACTIVE);
				}
			}
			if (state == ChargeState.CHARGING_DOWN) {
				elapsed += amount;
				if (elapsed >= dischargeTime) {
					state = ChargeState.IDLE;
					notifyTransition(ChargeState.CHARGING_DOWN, ChargeState.IDLE);
				}
			}
		}
	}
	
	private void stopCharging() {
		// With elapsed at zero there is nothing to discharge, so the state goes straight to IDLE.
		if (autoDischarge && elapsed > 0) {
			state = ChargeState.CHARGING_DOWN;
			elapsed = (1f - getChargeFraction()) * dischargeTime;
			notifyTransition(ChargeState.CHARGING_UP, ChargeState.CHARGING_DOWN);
		} else {
			state = ChargeState.IDLE;
			notifyTransition(ChargeState.CHARGING_UP, ChargeState.IDLE);
		}
	}
	
	/**
	 * Pairs not listed here, such as ACTIVE to IDLE, produce no callback.
	 */
	private void notifyTransition(ChargeState oldState, ChargeState newState) {
		if (oldState == ChargeState.IDLE && newState == ChargeState.CHARGING_UP) {
			listener.idleToChargingUp();
		} else if (oldState == ChargeState.CHARGING_UP && newState == ChargeState.IDLE) {
			listener.chargingUpToIdle();
		} else if (oldState == ChargeState.CHARGING_UP && newState == ChargeState.ACTIVE) {
			listener.chargingUpToActive();
		} else if (oldState == ChargeState.ACTIVE && newState == ChargeState.CHARGING_DOWN) {
			listener.activeToChargingDown();
		} else if (oldState == ChargeState.CHARGING_DOWN && newState == ChargeState.IDLE) {
			listener.chargingDownToIdle();
		} else if (oldState == ChargeState.CHARGING_UP && newState == ChargeState.CHARGING_DOWN) {
			listener.chargingUpToDown();
		} else if (oldState == ChargeState.CHARGING_DOWN && newState == ChargeState.CHARGING_UP) {
			listener.chargingDownToUp();
		}
	}
	
	
	public void setActivationType(ActivationType activationType) {
		this.activationType = activationType;
		// Calling setRechargeWhileActive after this setter can turn recharging back on for
		// CHARGE_AND_FIRE.
		if (activationType == ActivationType.CHARGE_AND_FIRE) {
			rechargeWhileActive = false;
		}
	}
	public ActivationType getActivationType() {
		return activationType;
	}
	
	public void setChargeTime(float chargeTime) {
		this.chargeTime = chargeTime;
	}
	public void setDischargeTime(float dischargeTime) {
		this.dischargeTime = dischargeTime;
	}
	
	public void setUpkeepRate(float upkeepRate) {
		this.upkeepRate = upkeepRate;
	}
	public void setChargeCost(float chargeCost) {
		this.chargeCost = chargeCost;
	}
	
	public ChargeState getState() {
		return state;
	}

	public float getChargeFraction() {
		if (chargeTime == 0f) return 1f;
		// For example, elapsed 1.5 with chargeTime 3 gives 0.5.
		return elapsed / chargeTime;
	}
	
	public float getDischargeFraction() {
		if (dischargeTime == 0f) return 1f;
		return elapsed / dischargeTime;
	}
	
	public float getChargeTime() {
		return chargeTime;
	}
	
	public float getDischargeTime() {
		return dischargeTime;
	}

	public void setAutoDischarge(boolean autoDischarge) {
		this.autoDischarge = autoDischarge;
	}

	public void setRechargeWhileActive(boolean rechargeWhileActive) {
		this.rechargeWhileActive = rechargeWhileActive;
	}
}
