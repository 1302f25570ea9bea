/*
 * Checks the two-stage missile whose second stage flies unguided. While aiming it coasts with no
 * commands and its flight time is reset to zero; it then locks its facing and only accelerates,
 * ignoring the target from then on. Its target comes from the source ship and is stored under a
 * burst key built from the source, weapon id and slot, while a missile with no source finds a
 * target near itself.
 */
package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class MissileTwoStageSecondUnguidedAITest {

	@Test
	public void testI12_seeksWithoutThrustThenLocksItsFacingAndBurns() {
		engine();
		Ship source = ship(0, -100, 0, 0);
		Ship t = ship(1, 1000, 0, 0);
		source.setShipTarget(t);
		Missile m = missile(source, weapon(source, "twostage", "WS3", 2), 0, 0, 0);
		MissileTwoStageSecondUnguidedAI ai = new MissileTwoStageSecondUnguidedAI(m, null, false);
		// The key joins the source's string form, the weapon id and the slot id, so each source
		// ship keeps its own burst target.
		assertSame(t, CombatEngine.getInstance().getCustomDataWithTimeout().getItem(source + "_burstTarget_twostage_WS3"));
		ai.advance(0.25f);
		assertTrue(cmds(m).isEmpty());
		// Two steps in which a flight time set to 5 comes back as 0 with no command issued; the
		// step after them starts the burn.
		for (int i = 0; i < 2; i++) {
			m.setFlightTime(5f);
			ai.advance(0.25f);
			assertTrue(cmds(m).isEmpty());
			assertEquals(0f, m.getFlightTime(), 0f);
		}
		ai.advance(0.25f);
		assertEquals(list(ACCELERATE), cmds(m));
		// burning: the target no longer matters
		t.getLocation().set(0, 1000);
		ai.advance(0.25f);
		assertEquals(list(ACCELERATE), cmds(m));
	}

	@Test
	public void testI12_targetLostBeforeTheBurnKeepsTheCurrentFacing() {
		engine();
		Ship source = ship(0, -100, 0, 0);
		Ship t = ship(1, 0, 1000, 0);
		source.setShipTarget(t);
		Missile m = missile(source, weapon(source, "twostage", "WS3", 1), 0, 0, 90);
		MissileTwoStageSecondUnguidedAI ai = new MissileTwoStageSecondUnguidedAI(m, null, false);
		ai.advance(0.1f);
		ai.advance(0.1f);
		cmds(m);
		// Losing the target before the burn still lets the missile burn along the facing it
		// already has.
		CombatEngine.getInstance().removeObject(t);
		ai.advance(0.1f);
		assertEquals(list(ACCELERATE), cmds(m));
	}

	@Test
	public void testI12_missileWithoutASourceSearchesNearItself() {
		engine();
		Ship t = ship(1, 500, 0, 0);
		// The weapon's ship sits 2000 away, but the missile has no source, so the target at (500,
		// 0) is found from the missile's own position.
		MissileTwoStageSecondUnguidedAI ai = new MissileTwoStageSecondUnguidedAI(missile(null, weapon(ship(0, -2000, 0, 0), "twostage", "WS3", 1), 0, 0, 0), null, false);
		assertSame(t, ai.getTarget());
	}
}
