/*
 * Drives a ChargeTracker with a 4 s charge-up and 2 s charge-down through a full cycle, a reversal
 * partway through discharging and a reset, and records each transition the listener reports so the
 * test can check their order.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fs.starfarer.combat.systems.ChargeController.ChargeState;

public class ChargeTrackerTest {

	@Test
	public void testE15_chargeCycleWithReversalAndListener() {
		final List<String> changes = new ArrayList<String>();
		ChargeTracker t = new ChargeTracker(4f, 2f, true, true, new ChargeTracker.StateListener() {
			public void onStateChanged(ChargeState oldState, ChargeState newState) {
				changes.add(oldState + ">" + newState);
			}
		});
		t.update(true, 1f);
		assertEquals(ChargeState.CHARGING_UP, t.getState());
		assertEquals(0.25f, t.getChargeFraction(), 1e-6);
		t.update(true, 3.5f);
		assertEquals(ChargeState.ACTIVE, t.getState());
		t.update(false, 0.1f);
		assertEquals(ChargeState.CHARGING_DOWN, t.getState());
		// 0.6 s matches the 0.5 s left over after 4.5 s of a 4 s charge-up, plus this 0.1 s step.
		assertEquals(0.6f, t.getElapsed(), 1e-5);
		t.update(true, 0f);
		assertEquals(ChargeState.CHARGING_UP, t.getState());
		// Reversing keeps the charge level: 0.6 s of a 2 s charge-down leaves 0.7 charge, and 0.7
		// of the 4 s charge-up is 2.8 s.
		assertEquals(2.8f, t.getElapsed(), 1e-5);
		t.reset();
		// The listener list ends with CHARGING_UP>IDLE from reset; setState adds no entry.
		t.setState(ChargeState.ACTIVE);
		assertEquals(ChargeState.ACTIVE, t.getState());
		assertEquals(java.util.Arrays.asList("IDLE>CHARGING_UP", "CHARGING_UP>ACTIVE", "ACTIVE>CHARGING_DOWN",
				"CHARGING_DOWN>CHARGING_UP", "CHARGING_UP>IDLE"), changes);
	}
}
