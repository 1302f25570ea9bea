/*
 * Checks that RecoilTracker adds recoil per shot up to a cap, keeps it while decay is told not to
 * run, lowers it when decay runs, and keeps the offset within the current recoil. A real
 * CombatEngine, Ship and Weapon are built so the tracker has a weapon and ship stats to work with.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.weapons.Weapon;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.loading.specs.WeaponSpec;

public class RecoilTrackerTest {

	@Test
	public void testE20_recoilPerShotCappedAndDecaying() {
		new CombatEngine();
		Ship ship = new Ship();
		SpecStore.putSpec(SoundSpec.class, ship.getHullStyle().getId(), new SoundSpec("hull", null));
		WeaponSpec spec = new WeaponSpec("gun");
		spec.setSize(WeaponSize.MEDIUM);
		Weapon gun = new Weapon(spec, new SlotSpec("s", SlotSpec.SlotType.TURRET, new Vector2f(), 0f, 360f), ship, Integer.MAX_VALUE);

		RecoilTracker r = new RecoilTracker(gun, 0f, 10f, 4f, 10f, false, ship.getStats());
		r.fire();
		assertEquals(2f, r.getRecoil(), 1e-6);
		// The offset stays within ±1 at recoil 2, and below within ±2 at recoil 4.
		assertTrue(Math.abs(r.getOffset()) <= 1f);
		r.fire();
		r.fire();
		// Three shots of 2 stop at 5 when the sixth argument is false; the tracker built with it
		// true reaches 10 after three shots.
		assertEquals(5f, r.getRecoil(), 1e-6);
		r.decay(0.1f, false);
		assertEquals(5f, r.getRecoil(), 1e-6);
		r.decay(0.1f, true);
		// Decay with true removes 1 in 0.1 s; with false it changes nothing.
		assertEquals(4f, r.getRecoil(), 1e-6);
		assertTrue(Math.abs(r.getOffset()) <= 2f);

		RecoilTracker full = new RecoilTracker(gun, 0f, 10f, 4f, 10f, true, ship.getStats());
		full.fire();
		full.fire();
		full.fire();
		assertEquals(10f, full.getRecoil(), 1e-6);
	}
}
