/*
 * Checks target aiming. With no weapons the chosen broadside is 0 and the ship flags exactly one
 * broadside side preference. With a left turret the aim offset is 90, the target counts as left
 * and the ship is not yet aligned. Aiming at null keeps the last answer, and an unarmed ship
 * counts as aligned.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class TargetAimTest {

	@Test
	public void testI29_noWeaponsKeepsTheNoseAndCachesASidePreference() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		TargetAim aim = new TargetAim();
		aim.aimAt(ship, ship(1, 500, 0, 0), 500f);
		assertEquals(0f, aim.chooseBroadside(1f, 500f), 0f);
		// The two flag checks must differ, so exactly one side preference is set.
		assertTrue(ship.getAIFlags().hasFlag(AIFlags.PREFER_LEFT_BROADSIDE) != ship.getAIFlags().hasFlag(AIFlags.PREFER_RIGHT_BROADSIDE));
	}

	@Test
	public void testI30_broadsideOfALeftTurretPutsTheTargetLeft() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		// A large energy turret mounted at angle 90 with a 10-degree arc, so the target ahead must
		// be brought round to the left.
		weapon(ship, WeaponSize.LARGE, WeaponType.ENERGY, 1000f, 90f, 10f);
		Ship target = ship(1, 500, 0, 0);
		TargetAim aim = new TargetAim();
		aim.aimAt(ship, target, 500f);
		assertEquals(90f, aim.getAngleOffset(), 1e-3);
		assertTrue(aim.isTargetLeft());
		assertFalse(aim.isAligned());

		// no target: the last answer stands
		aim.aimAt(ship, null, 500f);
		assertTrue(aim.isTargetLeft());

		TargetAim unarmed = new TargetAim();
		unarmed.aimAt(ship(0, 0, 500, 0), target, 500f);
		assertTrue(unarmed.isAligned());
	}
}
