/*
 * Checks the seeker flare AI. It waits out a start delay, then accelerates while turning toward a
 * side fixed by its roll. It also pulls nearby enemy guided missiles onto itself, but with
 * effectChance 0 the missile keeps its target and goes into an immune set instead. The test sets
 * the fields roll and elapsed by reflection so the outcome does not depend on random draws.
 */
package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.MissileSpec.MissileType;

import java.util.Set;

import org.junit.Test;

public class SeekerFlareAITest {

	@Test
	public void testI13_wandersWithAFixedTurnAfterItsStartDelay() {
		engine();
		Missile flare = missile(MissileType.FLARE_SEEKER, "{effectRange:100, effectChance:1}", ship(0, 0, 0, 0), 0, 0, 0);
		SeekerFlareAI ai = new SeekerFlareAI(flare);
		set(ai, "roll", 0.7f);
		set(ai, "elapsed", -0.25f);
		// From elapsed -0.25, the first 0.5 step issues nothing; after the second, with roll 0.7,
		// the flare accelerates and turns left.
		ai.advance(0.5f);
		assertTrue(cmds(flare).isEmpty());
		ai.advance(0.5f);
		assertEquals(list(ACCELERATE, TURN_LEFT), cmds(flare));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void testI14_luresEnemyGuidedMissilesUnlessTheyResist() {
		engine();
		Ship enemy = ship(1, 500, 0, 180);
		Missile flare = missile(MissileType.FLARE_SEEKER, "{effectRange:100, effectChance:1}", ship(0, 0, 0, 0), 0, 0, 0);
		// An enemy guided missile 50 from the flare, inside its effectRange of 100; the side-0
		// missile at (0, 50) is just as close but friendly, so it keeps its own target.
		Missile m = missile(enemy, 50, 0, 180);
		MissileAI guided = new MissileAI(m, null, false);
		m.setAI(guided);
		Missile own = missile(ship(0, -500, 0, 0), 0, 50, 0);
		MissileAI ownGuided = new MissileAI(own, null, false);
		own.setAI(ownGuided);
		new SeekerFlareAI(flare).advance(0.2f);
		assertSame(flare, guided.getTarget());
		assertNotSame(flare, ownGuided.getTarget());

		// With effectChance 0, the same enemy missile is not lured and is recorded in the flare's
		// immune set.
		Missile resists = missile(MissileType.FLARE_SEEKER, "{effectRange:100, effectChance:0}", ship(0, 0, 0, 0), 0, 0, 0);
		SeekerFlareAI never = new SeekerFlareAI(resists);
		never.advance(0.2f);
		assertNotSame(resists, guided.getTarget());
		assertTrue(((Set<Object>) get(never, "immune")).contains(m));
	}
}
