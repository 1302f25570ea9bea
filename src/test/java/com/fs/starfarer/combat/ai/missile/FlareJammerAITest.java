/*
 * Checks the flare jammer AI. Its spec JSON must carry effectChance or construction throws. With a
 * target, it holds an orbit at the target's radius plus 75, turning toward a side fixed by
 * turnBias, which the test sets by reflection; 0.7 and 0.3 give opposite orbit directions. A flare
 * with no source ship simply accelerates and turns.
 */
package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.MissileSpec.MissileType;

import org.junit.Test;

public class FlareJammerAITest {
	/**
	 * Spec JSON shared by the flares; the first test drops effectChance from it.
	 */
	private static final String JSON = "{effectRange:300, effectChance:0.5}";

	@Test(expected = RuntimeException.class)
	public void testI06_specWithoutEffectChanceFailsConstruction() {
		engine();
		new FlareJammerAI(missile(MissileType.FLARE_JAMMER, "{effectRange:300}", ship(0, 0, 0, 0), 0, 0, 0));
	}

	@Test
	public void testI06_orbitsTheTargetWithAFixedSideTurn() {
		engine();
		Ship source = ship(0, 500, 0, 0);
		Ship target = ship(1, 0, 0, 0);
		target.setCollisionRadius(100);
		// The missile starts 175 from the side-1 target of radius 100, facing 270, with its source
		// at (500, 0).
		Missile m = missile(MissileType.FLARE_JAMMER, JSON, source, 175, 0, 270);
		FlareJammerAI ai = new FlareJammerAI(m);
		set(ai, "turnBias", 0.7f);
		// on the orbit (175 = 100 + 75): steers to 180 + 90 = 270, already its facing
		ai.advance(0.1f);
		assertEquals(list(TURN_LEFT), cmds(m));
		// 200 out: damp 0, so straight back at the target (180), a right turn from 270
		m.getLocation().set(375, 0);
		ai.advance(0.1f);
		assertEquals(list(TURN_RIGHT, TURN_LEFT), cmds(m));
		// the other bias orbits the other way (180 - 90 = 90) and adds right turns
		set(ai, "turnBias", 0.3f);
		m.getLocation().set(175, 0);
		m.setFacing(90);
		ai.advance(0.1f);
		assertEquals(list(TURN_RIGHT), cmds(m));

		// With a null source the lone flare has no target, and under bias 0.7 it accelerates and
		// turns left.
		Missile lone = missile(MissileType.FLARE_JAMMER, JSON, null, 0, 0, 0);
		FlareJammerAI noTarget = new FlareJammerAI(lone);
		set(noTarget, "turnBias", 0.7f);
		noTarget.advance(0.1f);
		assertEquals(list(ACCELERATE, TURN_LEFT), cmds(lone));
	}
}
