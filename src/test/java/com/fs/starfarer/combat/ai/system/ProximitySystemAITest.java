/*
 * Drives ProximitySystemAI one advance at a time and reads the commands it leaves on the ship. The
 * system is used only while another ship lies inside a distance band set by that ship's collision
 * radius, and never while the system is already active.
 */
package com.fs.starfarer.combat.ai.system;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ActivatableShipSystem;
import com.fs.starfarer.loading.specs.ShipSystemSpec;

import org.json.JSONObject;
import org.junit.Test;

public class ProximitySystemAITest {

	@Test
	public void testI32_usesTheSystemInTheBandAroundANearbyShip() throws Exception {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ActivatableShipSystem system = new ActivatableShipSystem(ship, new ShipSystemSpec(new JSONObject("{id:'burst', in:0.1, active:5, out:0.1}")));
		ship.setSystem(system);
		Ship other = ship(1, 500, 0, 0);
		other.setCollisionRadius(200);
		ProximitySystemAI ai = new ProximitySystemAI(ship, new ShipwideAIFlags(), null);
		// radius 200 + 75: the band runs from 225 to 675
		ai.advance(1f, null, null, null);
		assertEquals(list(USE_SYSTEM), cmds(ship));
		// At 700 the other ship is past the band's outer edge, so no command is issued.
		other.getLocation().set(700, 0);
		ai.advance(1f, null, null, null);
		assertTrue(cmds(ship).isEmpty());

		other.getLocation().set(500, 0);
		// The spec has a 0.1 s charge-up and 5 s active time, so half a second after firing the
		// system is active. The AI then issues nothing even though the other ship is back inside
		// the band.
		system.fire(null);
		system.advance(0.5f);
		assertTrue(system.isActive());
		ai.advance(1f, null, null, null);
		assertTrue(cmds(ship).isEmpty());
	}
}
