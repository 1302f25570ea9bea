/*
 * Exercises the controller that switches each weapon group's fire-at-will mode on or off on every
 * advance, from the shared AI flags, the current target point and each group's WeaponEvaluation,
 * and that works out a flux threshold from the engagement. Each test builds a ship at the origin
 * with full-circle weapons and maps groups to evaluations in insertion order. It then reads the
 * result back from the groups or from the ship's command list.
 */
package com.fs.starfarer.combat.ai.attack;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.ai.AIContext;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.WeaponGroup;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class GroupFireControllerTest {

	@Test
	public void testI21_togglesGroupsByFlagsTargetAndVote() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		// The small ballistic gun lands in group 0 and the large missile launcher in group 1, the
		// indexes used to fetch them next.
		weapon(ship, WeaponSize.SMALL, WeaponType.BALLISTIC, 500f, 0f, 360f);
		weapon(ship, WeaponSize.LARGE, WeaponType.MISSILE, 500f, 0f, 360f);
		WeaponGroup guns = ship.getWeaponGroup(0), missiles = ship.getWeaponGroup(1);
		Map<WeaponGroup, WeaponEvaluation> evals = new LinkedHashMap<WeaponGroup, WeaponEvaluation>();
		// The guns' evaluation takes true then false and the missiles' takes false then true; the
		// asserts below treat the guns as the primary group and the missiles as the non-essential
		// one.
		evals.put(guns, new WeaponEvaluation(0, true, false, 0f));
		evals.put(missiles, new WeaponEvaluation(1, false, true, 0f));
		ShipwideAIFlags flags = new ShipwideAIFlags();
		GroupFireController c = new GroupFireController(ship, evals, flags);

		// saving flux: only the non-essential group is switched off
		guns.toggleOn();
		missiles.toggleOn();
		// The flag is set for 10 seconds, so it is still live after one 1-second advance.
		flags.setFlag(ShipwideAIFlags.AIFlags.DO_NOT_USE_FLUX, 10f);
		c.advance(1f, null, null);
		assertTrue(guns.isFiringAtWill());
		assertFalse(missiles.isFiringAtWill());

		// with a target the primary group always fires
		flags.unsetFlag(ShipwideAIFlags.AIFlags.DO_NOT_USE_FLUX);
		guns.toggleOff();
		// A target point 500 away, at the weapons' range, turns the guns back on although they
		// were just toggled off.
		c.advance(1f, null, new Vector2f(500, 0));
		assertTrue(guns.isFiringAtWill());

		// one large missile launcher with 10 rounds votes against firing at will
		missiles.toggleOn();
		c.advance(1f, null, null);
		assertFalse(missiles.isFiringAtWill());

		// A one-frame hold-fire request must come out as a HOLD_FIRE command on the ship.
		ship.setHoldFireOneFrame(true);
		c.advance(1f, null, null);
		assertTrue(cmds(ship).contains(HOLD_FIRE));
	}

	@Test
	public void testF21_essentialGroupOverTheFluxLimitStaysOff() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		weapon(ship, WeaponSize.SMALL, WeaponType.BALLISTIC, 500f, 0f, 360f);
		WeaponGroup guns = ship.getWeaponGroup(0);
		Map<WeaponGroup, WeaponEvaluation> evals = new LinkedHashMap<WeaponGroup, WeaponEvaluation>();
		evals.put(guns, new WeaponEvaluation(0, true, false, 0f));
		GroupFireController c = new GroupFireController(ship, evals, new ShipwideAIFlags());
		guns.toggleOn();
		// flux level 0.5, above the limit of 0.2; the small gun still votes to fire
		ship.getFluxTracker().setCurrFlux(500f);
		c.advance(1f, null, null);
		assertFalse(guns.isFiringAtWill());
	}

	@Test
	public void testI22_fluxThresholdFromTheEngagement() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ship.setMaxSpeed(100);
		Ship target = ship(1, 1000, 0, 0);
		target.setMaxSpeed(150);
		GroupFireController c = new GroupFireController(ship, new LinkedHashMap<WeaponGroup, WeaponEvaluation>(), new ShipwideAIFlags());
		// Without a context there is no engagement, and the threshold falls back to 0.8.
		assertEquals(0.8f, c.computeFluxThreshold(null), 1e-6);
		AIContext context = new AIContext(ship, null, null);
		// The target is a side-1 ship 1000 away and 50 faster than the ship (150 against 100), the
		// speed gap the comment below counts.
		context.setTarget(target);
		// same size: 0.2 + 0.07, and more than 20 slower: + 0.25
		assertEquals(0.48f, c.computeFluxThreshold(context), 1e-6);
	}
}
