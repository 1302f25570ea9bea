/*
 * Tests how SmoothScroller places its target and steps toward it, using a CombatEngine with a
 * CombatState UI installed.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import com.fs.starfarer.prototype.Utils;

import org.junit.Test;

public class SmoothScrollerTest {

	@Test
	public void testC12_targetAndStepping() {
		CombatEngine engine = new CombatEngine();
		engine.setCombatUI(new CombatState());
		SmoothScroller s = new SmoothScroller();
		s.setTargetVelocity(10, 0);
		// The target lies twice the velocity ahead of the start; when boosted it lies six times
		// ahead, so a velocity of 10 gives 60.
		assertEquals(20f, s.getTarget().x, 0f);
		s.setBoosted(true);
		s.setTargetVelocity(10, 0);
		assertEquals(60f, s.getTarget().x, 0f);
		s.setPosition(5, 5);
		s.recomputeTarget();
		assertEquals(15f, s.getTarget().y, 0f);
		s.setBoosted(false);

		s.setPosition(0, 0);
		s.setTargetVelocity(0.15f, 0);
		s.advance(1 / 60f);
		assertEquals(Utils.approach(0, 0.3f, 25, 1, 1 / 60f), s.getX(), 0f);
		s.setTargetVelocity(100, 0);
		s.advance(1 / 60f);
		// The first step from 0 covers the whole 0.3 gap; after the target jumps to 200, x stays
		// put until startAccelerating is called.
		assertEquals(0.3f, s.getX(), 0f);
		s.startAccelerating();
		s.advance(1 / 60f);
		// a 199.7 gap steps at 199.7 / 750 * 325 + 25 per second
		assertEquals(0.3f + (199.7f / 750 * 325 + 25) / 60, s.getX(), 1e-4f);

		engine.getCombatUI().enableTutorialOvelay();
		s.advance(0);
		// With the tutorial overlay on, the speed factor is 1.
		assertEquals(1f, s.getSpeedFactor(), 0f);
	}

	@Test
	public void testF05_stepSpeedFollowsRangeAndExtendedRange() {
		new CombatEngine().setCombatUI(new CombatState());
		SmoothScroller s = new SmoothScroller();
		s.setTargetVelocity(500, 0);
		s.advance(0.1f);
		// gap 1000: top speed 700, a quarter more unboosted
		assertEquals(87.5f, s.getX(), 1e-3f);
		s.setPosition(0, 0);
		s.setTargetVelocity(100, 0);
		s.setExtendedRange(true);
		s.advance(0.1f);
		assertEquals(20.5f, s.getX(), 1e-3f);
	}
}
