/*
 * Checks that a fighter's wing-spreading logic moves away from a fighter of another wing close by,
 * then stops and stores a rest period in the shared AI flags once that fighter has moved off. The
 * test builds its own side-0 fleet manager and registers both fighters as deployed members before
 * the spreader runs.
 */
package com.fs.starfarer.combat.ai;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class WingSpreaderTest {

	/**
	 * Makes a side-0 fighter at (x, 0), links it to the given wing in both directions and adds it
	 * to the fleet manager's deployed list, so each call with a fresh wing yields a one-ship wing.
	 */
	private Ship fighter(CombatFleetManager fm, FighterWing wing, float x) {
		Ship s = ship(0, x, 0, 0);
		s.setFighter(true);
		s.setWing(wing);
		wing.addMember(s);
		fm.getDeployed().add(new CombatFleetManager.CombatFleetMember(new FleetMember(0, "wing", FleetMemberType.FIGHTER_WING), s));
		return s;
	}

	@Test
	public void testI20_spreadsAwayFromANearbyWingThenRests() {
		engine();
		CombatFleetManager fm = new CombatFleetManager(0);
		CombatEngine.getInstance().setFleetManager(0, fm);
		Ship carrier = ship(0, -2000, 0, 0);
		Ship leader = fighter(fm, new FighterWing(carrier, new FighterWing.WingSpec(false), 3000f), 0);
		// A fighter of a second wing 75 units to the right, so the expected spread angle of 180
		// points straight away from it.
		Ship other = fighter(fm, new FighterWing(carrier, new FighterWing.WingSpec(false), 3000f), 75);
		ShipwideAIFlags flags = new ShipwideAIFlags();
		WingSpreader spreader = new WingSpreader(leader, flags, null);
		spreader.advance(0.01f);
		assertTrue(spreader.isSpreading());
		assertEquals(0.75f, spreader.getSpreadStrength(), 1e-6);
		assertEquals(180f, spreader.getSpreadAngle(), 1f);

		// Moving the other fighter 1000 away ends the spread, and FINISHED_SPREADING must then
		// carry a duration between 2 and 4.
		other.getLocation().set(1000, 0);
		spreader.advance(1f);
		assertFalse(spreader.isSpreading());
		float rest = flags.getFlagDuration(ShipwideAIFlags.AIFlags.FINISHED_SPREADING);
		assertTrue(rest >= 2f && rest <= 4f);
	}
}
