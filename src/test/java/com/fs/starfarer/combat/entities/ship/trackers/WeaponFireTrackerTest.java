/*
 * Checks WeaponFireTracker cycles against a stub host. A plain weapon's charger drops to charging
 * down when energy can't be paid, and a burst weapon goes from BURST to COOLDOWN to READY with
 * leftover time carried between phases. An empty ammo supply blocks firing. A second test drives a
 * real beam Weapon through charge-up and charge-down, checking that its StraightBeam appears in
 * the engine and is gone at zero charge.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.StraightBeam;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.weapons.Weapon;
import com.fs.starfarer.combat.systems.ChargeController.ChargeState;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.loading.specs.WeaponSpec;

public class WeaponFireTrackerTest {

	/**
	 * Stub host whose energy and ammo checks return settable flags and whose beam calls only count
	 * up and down; it never reports overload or venting.
	 */
	static class Host implements WeaponFireTracker.WeaponHost {
		boolean energy = true, ammo = true, usesAmmo;
		int beams;
		public void createBeam() { beams++; }
		public void destroyBeam() { beams--; }
		public boolean deductEnergy(float e) { return energy; }
		public boolean isOverloadedOrVenting() { return false; }
		public float getTimeSpentVentingOrOverloaded() { return 0; }
		public boolean usesAmmo() { return usesAmmo; }
		public boolean deductOneAmmo() { return ammo; }
		public boolean beamExists() { return beams > 0; }
		public int getAmmo() { return ammo ? 1 : 0; }
		public boolean isBeamFireOnlyOnFullCharge() { return false; }
	}

	@Test
	public void testE16_plainAndBurstFireCycles() {
		Host host = new Host();
		WeaponFireTracker plain = new WeaponFireTracker(1f, 2f, 10f, host);
		plain.advance(true, 0.1f);
		assertEquals(ChargeState.CHARGING_UP, plain.getChargerState());
		// Once deductEnergy fails, the charging weapon switches to charging down.
		host.energy = false;
		plain.advance(true, 0.1f);
		assertEquals(ChargeState.CHARGING_DOWN, plain.getChargerState());

		host.energy = true;
		WeaponFireTracker burst = new WeaponFireTracker(1f, 1f, 0.5f, 2f, 10f, host);
		burst.advance(true, 0.1f);
		assertEquals(WeaponFireTracker.FireState.BURST, burst.getFireState());
		burst.advance(false, 1.45f);
		assertEquals(WeaponFireTracker.FireState.COOLDOWN, burst.getFireState());
		// the cooldown clock took this step and the burst overflow: 1.45 + 0.05
		assertEquals(0.5f, burst.getCooldownRemaining(), 1e-4);
		burst.advance(false, 3.1f);
		assertEquals(WeaponFireTracker.FireState.READY, burst.getFireState());

		// With ammo in use and deductOneAmmo failing, a fire request leaves the weapon READY and
		// the charger IDLE.
		host.usesAmmo = true;
		host.ammo = false;
		burst.advance(true, 0.1f);
		assertEquals(WeaponFireTracker.FireState.READY, burst.getFireState());
		assertEquals(ChargeState.IDLE, burst.getChargerState());
	}

	@Test
	public void testE17_beamWeaponMakesAndDropsItsBeam() {
		CombatEngine engine = new CombatEngine();
		Ship ship = new Ship();
		SpecStore.putSpec(SoundSpec.class, ship.getHullStyle().getId(), new SoundSpec("hull", null));
		WeaponSpec spec = new WeaponSpec("laser");
		spec.setBeam(true);
		spec.setChargeTime(0.5f);
		spec.setChargeDownTime(1f);
		spec.setDamage(new DamageInfo(100f, true, DamageType.ENERGY));
		Weapon laser = new Weapon(spec, new SlotSpec("s", SlotSpec.SlotType.TURRET, new Vector2f(), 0f, 360f), ship, Integer.MAX_VALUE);

		laser.advance(true, null, 0.25f);
		// The beam exists after the first 0.25 s step, and the charge is 0.25 / 0.5 = 0.5.
		assertEquals(1, engine.getObjects().getList(StraightBeam.class).size());
		assertEquals(0.5f, laser.getChargeLevel(), 1e-5);
		laser.advance(true, null, 0.5f);
		assertEquals(1f, laser.getChargeLevel(), 0f);
		// the 0.25 s left over from charging carries into this step
		laser.advance(false, null, 0.25f);
		// 0.25 s carried plus 0.25 s this step is half the 1 s charge-down, leaving 0.5, and the
		// weapon still counts as firing.
		assertEquals(0.5f, laser.getChargeLevel(), 1e-5);
		assertTrue(laser.isFiring());
		laser.advance(false, null, 1f);
		assertEquals(0f, laser.getChargeLevel(), 0f);
		// At zero charge the beam is gone from the engine's object list.
		assertTrue(engine.getObjects().getList(StraightBeam.class).isEmpty());
	}
}
