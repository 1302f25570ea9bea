/*
 * Checks the heatseeker missile AI. Its random radius and course offsets must stay in range. It
 * makes a straight final approach when behind its target, and it switches to a new target and
 * leaves final approach once the old one is removed. It also leads a target that crosses its path.
 * Both tests put the source at (-600, 0), a side-1 target at the origin, and the missile between
 * them facing 0.
 */
package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class HeatseekerAITest {

	@Test
	public void testI07_finalApproachFromBehindThenRetargetWhenTheTargetIsGone() {
		engine();
		Ship source = ship(0, -600, 0, 0);
		Ship target = ship(1, 0, 0, 0);
		source.setShipTarget(target);
		Missile m = missile(source, -500, 0, 0);
		HeatseekerAI ai = new HeatseekerAI(m, null);
		// The private offsets are read by reflection: radiusOffset must be in [0, 100), and the
		// course offset's magnitude in [15, 30], so its sign may vary.
		float radiusOffset = (Float) get(ai, "radiusOffset");
		float course = Math.abs((Float) get(ai, "pursueCourseOffset"));
		assertTrue(radiusOffset >= 0 && radiusOffset < 100);
		assertTrue(course >= 15 && course <= 30);
		// 180 off the target's facing: final approach, straight at it
		ai.advance(0.01f);
		assertEquals(list(ACCELERATE), cmds(m));
		assertEquals(true, get(ai, "startedFinalApproach"));

		CombatEngine.getInstance().removeObject(target);
		// The only enemy left, at (-500, 400), is the one the AI must switch to.
		Ship other = ship(1, -500, 400, 0);
		ai.advance(1f);
		assertSame(other, ai.getTarget());
		assertEquals(false, get(ai, "startedFinalApproach"));
	}

	@Test
	public void testI07_finalApproachLeadsACrossingTarget() {
		engine();
		Ship source = ship(0, -600, 0, 0);
		Ship target = ship(1, 0, 0, 0);
		target.getVelocity().set(0, 100);
		source.setShipTarget(target);
		Missile m = missile(source, -500, 0, 0);
		m.setMaxSpeed(400);
		// A top speed of 400 and a full guidance bonus go with a target moving up at 100, the case
		// in which the missile aims ahead of it.
		m.setGuidanceBonus(1f);
		HeatseekerAI ai = new HeatseekerAI(m, null);
		ai.advance(0.01f);
		// the lead point lies above the target, so the missile turns left toward it
		assertEquals(list(TURN_LEFT, ACCELERATE), cmds(m));
	}
}
