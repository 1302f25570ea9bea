/*
 * Builds the ship through BasicShipAI, which picks the system AI from the spec's aiType. It then
 * checks that the strike AI uses the system when the target's measured distance fits both a
 * distance limit and the guns' range. It also checks that a shielded target still gets struck but
 * sets DELAY_STRIKE_FIRE on the owner's shared flags.
 */
package com.fs.starfarer.combat.ai.system;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.ai.BasicShipAI;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.PassiveSystem;
import com.fs.starfarer.combat.systems.ShipShield;
import com.fs.starfarer.loading.specs.ShipSystemSpec;

import org.json.JSONObject;
import org.junit.Test;

public class ShipSystemStrikeAITest {

	@Test
	public void testI33_strikesATargetInRangeUnderTheFluxCap() throws Exception {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ship.setCollisionRadius(100);
		weapon(ship, WeaponSize.LARGE, WeaponType.ENERGY, 1200f, 0f, 360f);
		ship.setSystem(new PassiveSystem(ship, new ShipSystemSpec(new JSONObject("{id:'strike', in:1, active:1, out:1, fluxPerUse:100, aiType:'STRIKE'}"))));
		// The ship starts at 200 flux with a system that costs 100 per use, and the test expects
		// the strike to go ahead at this level.
		ship.getFluxTracker().setCurrFlux(200f);
		Ship target = ship(1, 1000, 0, 0);
		target.setCollisionRadius(100);
		BasicShipAI owner = new BasicShipAI(ship);
		// The same flags object the owner holds is read after each advance to see what the system
		// AI wrote.
		ShipwideAIFlags flags = owner.getAIFlags();
		// the system's spec names its AI
		assertTrue(owner.getSystemAI() instanceof ShipSystemStrikeAI);
		SystemAI ai = owner.getSystemAI();
		// 1000 + 0.75 * 200 = 1150: within 1500 and within the guns' 1200
		ai.advance(1f, null, null, target);
		assertEquals(list(USE_SYSTEM), cmds(ship));
		assertFalse(flags.hasFlag(ShipwideAIFlags.AIFlags.DELAY_STRIKE_FIRE));

		// With an omni shield raised on the target, the strike is still issued but
		// DELAY_STRIKE_FIRE is set for 0.5 s.
		ShipShield shield = new ShipShield(360f);
		shield.toggleOn();
		target.setShield(shield);
		ai.advance(1f, null, null, target);
		assertEquals(list(USE_SYSTEM), cmds(ship));
		assertEquals(0.5f, flags.getFlagDuration(ShipwideAIFlags.AIFlags.DELAY_STRIKE_FIRE), 1e-6);

		// At 1400 the measured distance becomes 1400 + 0.75 × 200 = 1550, beyond both 1500 and the
		// 1200 gun range, so nothing is issued.
		target.getLocation().set(1400, 0);
		ai.advance(1f, null, null, target);
		assertTrue(cmds(ship).isEmpty());
	}
}
