/*
 * Drives ChargeController through its states with a recording listener, covering hold, toggle and
 * charge-and-fire activation and the energy check on the charge cost. Every controller here has
 * charge and discharge times of 1 s. Each advance call takes whether the input is down and the
 * time elapsed in that step.
 */
package com.fs.starfarer.combat.systems;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fs.starfarer.combat.systems.ChargeController.ActivationType;
import com.fs.starfarer.combat.systems.ChargeController.ChargeState;

public class ChargeControllerTest {

	/** Records the callbacks and the deductions; holds a fixed energy. */
	private static class Recorder implements ChargeController.ChargeListener {
		List<String> calls = new ArrayList<String>();
		float energy;
		Recorder(float energy) { this.energy = energy; }
		public void idleToChargingUp() { calls.add("idleToChargingUp"); }
		public void chargingUpToIdle() { calls.add("chargingUpToIdle"); }
		public void chargingUpToDown() { calls.add("chargingUpToDown"); }
		public void chargingUpToActive() { calls.add("chargingUpToActive"); }
		public void activeToChargingDown() { calls.add("activeToChargingDown"); }
		public void chargingDownToUp() { calls.add("chargingDownToUp"); }
		public void chargingDownToIdle() { calls.add("chargingDownToIdle"); }
		public float getEnergy() { return energy; }
		/**
		 * The deduction is only logged and energy never changes, so repeated charges never run the
		 * recorder dry.
		 */
		public void deductEnergy(float amount, boolean hardDeduct) { calls.add("deduct " + amount + " " + hardDeduct); }
	}

	private static ChargeController controller(Recorder r, float cost, float upkeep) {
		ChargeController c = new ChargeController(r);
		c.setChargeTime(1);
		c.setDischargeTime(1);
		c.setChargeCost(cost);
		c.setUpkeepRate(upkeep);
		return c;
	}

	@Test
	public void testE40_hold() {
		Recorder r = new Recorder(100);
		ChargeController c = controller(r, 0, 0);
		c.advance(true, 0.5f);
		assertEquals(ChargeState.CHARGING_UP, c.getState());
		// Half of the 1 s charge time gives a charge fraction of 0.5; the next 0.6 s takes it past
		// 1 and into ACTIVE.
		assertEquals(0.5f, c.getChargeFraction(), 1e-6f);
		c.advance(true, 0.6f);
		assertEquals(ChargeState.ACTIVE, c.getState());
		c.advance(false, 0.3f);
		assertEquals(ChargeState.CHARGING_DOWN, c.getState());
		assertEquals(0.3f, c.getDischargeFraction(), 1e-6f);
		c.advance(false, 0.8f);
		assertEquals(ChargeState.IDLE, c.getState());
		// Deductions are logged even at zero cost and upkeep, so they are filtered out before the
		// order of transitions is checked.
		r.calls.removeIf(s -> s.startsWith("deduct"));
		assertEquals(List.of("idleToChargingUp", "chargingUpToActive", "activeToChargingDown", "chargingDownToIdle"), r.calls);

		c.advance(true, 0.5f);
		r.calls.clear();
		// Calling reset in the middle of a charge returns to IDLE with a zero fraction and fires
		// no listener callback.
		c.reset();
		assertEquals(ChargeState.IDLE, c.getState());
		assertEquals(0f, c.getChargeFraction(), 0f);
		assertTrue(r.calls.isEmpty());
	}

	@Test
	public void testE41_toggleAndChargeAndFire() {
		ChargeController c = controller(new Recorder(100), 0, 0);
		c.setActivationType(ActivationType.TOGGLE);
		c.advance(true, 0.1f);
		assertEquals(ChargeState.CHARGING_UP, c.getState());
		// In TOGGLE mode, holding the input does not toggle again. Charging goes on after release
		// until ACTIVE at 1.2 s, and the next press starts the discharge.
		c.advance(true, 0.1f);
		assertEquals(ChargeState.CHARGING_UP, c.getState());
		c.advance(false, 1f);
		assertEquals(ChargeState.ACTIVE, c.getState());
		c.advance(true, 0.1f);
		assertEquals(ChargeState.CHARGING_DOWN, c.getState());

		c = controller(new Recorder(100), 0, 0);
		c.setActivationType(ActivationType.CHARGE_AND_FIRE);
		c.advance(true, 1.5f);
		assertEquals(ChargeState.CHARGING_UP, c.getState());
		// In CHARGE_AND_FIRE mode the fraction stops at 1 and the state stays CHARGING_UP until
		// the input is released.
		assertEquals(1f, c.getChargeFraction(), 0f);
		c.advance(false, 0.1f);
		assertEquals(ChargeState.ACTIVE, c.getState());

		c.fire(2);
		assertEquals(ChargeState.CHARGING_DOWN, c.getState());
		assertTrue(c.isFiring());
		// After fire(2) the controller does not charge up for two seconds even with the input
		// held: four 0.5 s steps pass, and the fifth starts a new charge.
		for (int i = 0; i < 4; i++) {
			c.advance(true, 0.5f);
			assertNotEquals(ChargeState.CHARGING_UP, c.getState());
		}
		assertFalse(c.isFiring());
		c.advance(true, 0.5f);
		assertEquals(ChargeState.CHARGING_UP, c.getState());
	}

	@Test
	public void testE42_energyGate() {
		Recorder poor = new Recorder(5);
		ChargeController c = controller(poor, 10, 2);
		c.advance(true, 0.1f);
		assertEquals(ChargeState.IDLE, c.getState());
		// With energy 5, below the charge cost of 10, the controller enters CHARGING_UP and drops
		// straight back to IDLE without a deduction.
		assertEquals(List.of("idleToChargingUp", "chargingUpToIdle"), poor.calls);

		Recorder rich = new Recorder(20);
		c = controller(rich, 10, 2);
		c.advance(true, 0.1f);
		assertEquals(ChargeState.CHARGING_UP, c.getState());
		// With enough energy, the first step deducts the cost plus that step's upkeep, 10 + 0.1 ×
		// 2 = 10.2, as a hard deduction.
		assertEquals(List.of("idleToChargingUp", "deduct " + (10f + 0.1f * 2f) + " true"), rich.calls);
	}
}
