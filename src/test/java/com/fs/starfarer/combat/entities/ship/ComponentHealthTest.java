/*
 * Checks ComponentHealth through weapons built on a bare ship. Maximum health depends on slot size
 * and type, and damage waits out a repair delay before healing. A repair-time multiplier slows
 * healing. With malfunction chances forced to 1, a firing weapon is either disabled, or
 * permanently disabled by a critical that the ship counts, each case with its own sound.
 */
package com.fs.starfarer.combat.entities.ship;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.weapons.Weapon;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;
import com.fs.starfarer.loading.specs.WeaponSpec;

public class ComponentHealthTest {

	private Ship ship;

	@Before
	public void setUp() {
		new CombatEngine();
		ship = new Ship();
		// Each test gets a fresh engine and ship, plus a hull sound spec under the ship's hull
		// style.
		SpecStore.putSpec(SoundSpec.class, ship.getHullStyle().getId(), new SoundSpec("hull", null));
	}

	/**
	 * Each call builds a new weapon, with its own health tracker, on the shared ship, using a
	 * 30-degree slot of the given size and type.
	 */
	private Weapon weapon(WeaponSize size, SlotSpec.SlotType type) {
		WeaponSpec spec = new WeaponSpec("gun");
		spec.setSize(size);
		return new Weapon(spec, new WeaponSlotSpec("s", type, size, new Vector2f(), 0f, 30f), ship, Integer.MAX_VALUE);
	}

	@Test
	public void testE11_sizedBySlotDamagedAndRepairedAfterDelay() {
		ComponentHealth h = weapon(WeaponSize.MEDIUM, SlotSpec.SlotType.HARDPOINT).getHealthTracker();
		// Maximum health depends on slot type as well as size, so a medium hardpoint outranks a
		// large turret.
		assertEquals(1000f, h.getMaxHealth(), 0f);
		assertEquals(250f, weapon(WeaponSize.SMALL, SlotSpec.SlotType.TURRET).getHealthTracker().getMaxHealth(), 0f);
		assertEquals(800f, weapon(WeaponSize.LARGE, SlotSpec.SlotType.TURRET).getHealthTracker().getMaxHealth(), 0f);

		h.applyDamage(400f);
		assertEquals(600f, h.getHealth(), 0f);
		// After 400 damage, 3 s of advancing changes nothing, and 6 s more heals 300 to reach 900.
		assertEquals(8f, h.getTimeToRepair(), 1e-4);
		h.advance(3f, true, false);
		assertEquals(600f, h.getHealth(), 0f);
		h.advance(6f, true, false);
		assertEquals(900f, h.getHealth(), 1e-3);
		// An infinite repair time is reported as Float.MAX_VALUE rather than infinity.
		h.setRepairTime(Float.POSITIVE_INFINITY);
		assertEquals(Float.MAX_VALUE, h.getTimeToRepair(), 0f);

		// a repair-time multiplier of 2 repairs at half speed; the time to repair leaves it out
		ship.getStats().getCombatWeaponRepairTimeMult().setBaseValue(2f);
		ComponentHealth slow = weapon(WeaponSize.MEDIUM, SlotSpec.SlotType.HARDPOINT).getHealthTracker();
		slow.applyDamage(400f);
		assertEquals(8f, slow.getTimeToRepair(), 1e-4);
		// From 600, a single 6 s advance reaches 750.
		slow.advance(6f, true, false);
		assertEquals(750f, slow.getHealth(), 1e-3);
	}

	@Test
	public void testE12_malfunctionsDisableTheWeaponOrHandACriticalToTheShip() {
		// A malfunction chance of 1 makes the next health update disable a weapon that is firing.
		ship.getStats().getWeaponMalfunctionChance().setBaseValue(1f);
		// The sound engine logs each call as a string, and start marks where this test's calls
		// begin.
		java.util.List<String> calls = sound.SoundEngine.getInstance().calls;
		int start = calls.size();
		Weapon w = weapon(WeaponSize.MEDIUM, SlotSpec.SlotType.TURRET);
		// One short advance with fire held leaves the weapon firing before its health is updated.
		w.advance(true, null, 0.01f);
		assertTrue(w.isFiring());
		w.getHealthTracker().advance(2f, true, false);
		assertTrue(w.getHealthTracker().isDisabled());
		// zeroed by the malfunction, then repairing from 0 in the same advance
		assertEquals(2f * 500f / 15f, w.getHealthTracker().getHealth(), 1e-3);
		assertFalse(w.getHealthTracker().isPermanentlyDisabled());
		assertTrue(calls.subList(start, calls.size()).contains("sound play disabled_medium 1.0 1.0"));

		// A critical chance of 1 turns the malfunction into a permanent disable, which the ship
		// adds to its disabled count.
		ship.getStats().getCriticalMalfunctionChance().setBaseValue(1f);
		Weapon small = weapon(WeaponSize.SMALL, SlotSpec.SlotType.TURRET);
		small.advance(true, null, 0.01f);
		int before = ship.getWeaponsDisabledCount();
		small.getHealthTracker().advance(2f, true, false);
		assertTrue(small.getHealthTracker().isPermanentlyDisabled());
		assertTrue(calls.subList(start, calls.size()).contains("sound play disabled_small_crit 1.0 1.0"));
		assertEquals(before + 1, ship.getWeaponsDisabledCount());
		int count = calls.size();
		// A second critical on an already permanently disabled weapon plays no further sound.
		small.getHealthTracker().disableWithCritical(true);
		assertEquals(count, calls.size());
	}
}
