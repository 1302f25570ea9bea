/*
 * Tests ShipFlagController, which sets and clears ship-wide AI flags such as DO_NOT_USE_SHIELDS
 * and BACK_OFF from danger, flux, speed and target state. controller() builds a BasicShipAI for
 * the current ship, installs it, and builds the controller from that AI's threat evaluator,
 * flocking AI and flags. Each test must therefore set ship before calling it. sample advances the
 * ship's statistics in 0.1-second steps before the controller runs.
 */
package com.fs.starfarer.combat.ai;

import static com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags.*;
import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.ArmorGrid;
import com.fs.starfarer.combat.entities.ship.FighterBays;
import com.fs.starfarer.combat.systems.ShipShield;

import org.junit.Test;

public class ShipFlagControllerTest {
	private Ship ship;
	private BasicShipAI owner;
	private ShipwideAIFlags flags;

	private ShipFlagController controller() {
		owner = new BasicShipAI(ship);
		ship.setAI(owner);
		flags = owner.getAIFlags();
		return new ShipFlagController(ship, owner.getThreatEvaluator(), owner.getFlockingAI(), owner, flags);
	}

	private void sample(int times) {
		for (int i = 0; i < times; i++) ship.getStatistics().advance(0.1f, ship);
	}

	@Test
	public void testI17_shieldsAllowedInDangerAndLoweredAtFullFlux() {
		engine();
		ship = ship(0, 0, 0, 0);
		ship.setShield(new ShipShield(360f));
		ShipFlagController c = controller();
		flags.setFlag(DO_NOT_USE_SHIELDS, 10f);
		owner.getFlockingAI().setManeuver(new CountingManeuver());
		c.advance(0.01f);
		// While the flocking AI has a maneuver set, the no-shields flag is cleared.
		assertFalse(flags.hasFlag(DO_NOT_USE_SHIELDS));

		// hp 1000 and half armor: the threshold is 1000 * (0.1 + 0.05) * 0.25 = 37.5
		owner.getFlockingAI().setManeuver(null);
		ArmorGrid half = new ArmorGrid(1, 1, 10f, 100f);
		half.setArmorValue(0, 0, 50f);
		ship.setArmorGrid(half);
		flags.setFlag(DO_NOT_USE_SHIELDS, 10f);
		owner.getEval().setDamageRisk(37f);
		c.advance(0.01f);
		// A risk of 37 is under the 37.5 threshold, so the flag stays; a risk of 40 is over it and
		// clears the flag.
		assertTrue(flags.hasFlag(DO_NOT_USE_SHIELDS));
		owner.getEval().setDamageRisk(40f);
		c.advance(0.01f);
		assertFalse(flags.hasFlag(DO_NOT_USE_SHIELDS));

		// nearly full flux with nothing to fear: lower the shield for a second
		owner.getEval().setDamageRisk(0f);
		ship.setArmorGrid(new ArmorGrid(1, 1, 10f, 100f));
		ship.getFluxTracker().setCurrFlux(960f);
		ship.getFluxTracker().setHardFlux(500f);
		sample(5);
		c.advance(1f);
		assertTrue(flags.hasFlag(DO_NOT_USE_SHIELDS));
		// Flux at 960 with hard flux at 500 and no risk sets the flag for exactly 1 second.
		assertEquals(1f, flags.getFlagDuration(DO_NOT_USE_SHIELDS), 1e-6);
	}

	@Test
	public void testI18_backsOffWhenIdleOutOfRange() {
		engine();
		ship = ship(0, 0, 0, 0);
		ship(1, 2000, 0, 0);
		ShipFlagController c = controller();
		ship.getVelocity().set(ship.getMaxSpeed(), 0);
		sample(5);
		c.advance(1f);
		assertTrue(flags.hasFlag(BACK_OFF));
		float d = flags.getFlagDuration(BACK_OFF);
		// Moving at top speed with the only enemy 2000 away sets BACK_OFF for between 1 and 6
		// seconds.
		assertTrue(d >= 1f && d <= 6f);
	}

	@Test
	public void testI19_standsOffFromATargetOnTheMapBorder() {
		engine();
		ship = ship(0, 0, 0, 0);
		Ship target = ship(1, 1000, 0, 0);
		ship.setShipTarget(target);
		CombatEngine.getInstance().getVeryRecentCornerCheeseTargets().add(target);
		ShipFlagController c = controller();
		c.advance(1f);
		assertTrue(flags.hasFlag(BACK_OFF));
		assertTrue(flags.hasFlag(STANDING_OFF_VS_SHIP_ON_MAP_BORDER));
		// A target listed among the recent corner-cheese targets sets both flags and a minimum
		// back-off range of 3700.
		assertEquals(3700f, (Float) flags.getCustom(BACK_OFF_MIN_RANGE), 0f);

		// a carrier whose wings reach 2500 is stood off 1000 further
		target.getLaunchBays().add(new FighterBays.LaunchBay(new FighterWing(target, new FighterWing.WingSpec(false), 2500f)));
		c.advance(1f);
		// The added launch bay is taken into account on the next advance.
		assertEquals(4700f, (Float) flags.getCustom(BACK_OFF_MIN_RANGE), 0f);
	}
}
