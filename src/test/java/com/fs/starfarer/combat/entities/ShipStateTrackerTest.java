/*
 * Feeds a ShipStateTracker a ship and an enemy in a live engine and checks what each sample
 * records. The samples cover hull level, enemy distance, backing off, and threat and target damage
 * per second. Damage does not carry into the next sample, and a shield hit counts only once.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import org.junit.Test;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.ship.DamageInfo;

public class ShipStateTrackerTest {

	@Test
	public void testE08_samplesStateAndDamagePerInterval() {
		CombatEngine engine = new CombatEngine();
		Ship ship = new Ship();
		ship.setCollisionRadius(100f);
		ship.setHitpoints(800f);
		Ship enemy = new Ship();
		enemy.setOwner(1);
		enemy.setCollisionRadius(200f);
		enemy.getLocation().set(1000, 0);
		engine.addObject(ship);
		engine.addObject(enemy);

		ShipStateTracker tracker = new ShipStateTracker(ship);
		tracker.addThreat(new DamageInfo(DamageType.KINETIC, 100f, 100f, 30f, 20f));
		tracker.addTarget(new DamageInfo(DamageType.KINETIC, 100f, 100f, 30f, 20f));
		// After only 0.1 s the latest threat sample is still 0.
		tracker.update(0.1f);
		assertEquals(0f, tracker.getThreatDps().getLast(), 0f);
		tracker.update(1.3f);
		// 800 of 1000 hitpoints gives a hull level of 0.8.
		assertEquals(0.8f, tracker.getHullLevel().getLast(), 1e-6);
		assertEquals(775f, tracker.getEnemyDistance().getLast(), 1e-3);
		assertEquals(0f, tracker.getBackingOff().getLast(), 0f);
		// Each queued damage record of the same values yields 150 damage per second, while the
		// running average of target DPS reads 130.
		assertEquals(150f, tracker.getThreatDps().getLast(), 1e-4);
		assertEquals(150f, tracker.getTargetDps().getLast(), 1e-4);
		assertEquals(130f, tracker.getTargetDpsAverage().getAverage(), 1e-4);

		// Moving the enemy to 5000 caps the reported distance at 3000. The next sample has no
		// threat damage, since the records from the previous sample are not counted again.
		enemy.getLocation().set(5000, 0);
		tracker.update(1.3f);
		assertEquals(0f, tracker.getThreatDps().getLast(), 0f);
		assertEquals(3000f, tracker.getEnemyDistance().getLast(), 0f);

		// a hit on the raised shield is flux only, so it counts once
		ship.setShield(new com.fs.starfarer.combat.systems.ShipShield(360f));
		ship.getShield().toggleOn();
		ship.applyDamage(new org.lwjgl.util.vector.Vector2f(50, 0), new com.fs.starfarer.combat.collision.DamageInfo(100f, false, DamageType.KINETIC), false, 1f, null);
		ship.getStateTracker().update(1.3f);
		assertEquals(100f, ship.getStateTracker().getThreatDps().getLast(), 1e-4);
	}
}
