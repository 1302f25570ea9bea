package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.util.IntervalTracker;

import org.junit.Test;

public class MissileAITest {

	@Test
	public void testI08_targetFromTheShipSharedAcrossTheBurstAndRetargetedNearest() {
		engine();
		Ship source = ship(0, 0, 0, 0);
		Ship t = ship(1, 1000, 0, 0);
		source.setShipTarget(t);
		WeaponAPI weapon = weapon(source, "launcher", "WS1", 3);
		new MissileAI(missile(source, weapon, 0, 0, 0), null, false);
		assertSame(t, CombatEngine.getInstance().getCustomDataWithTimeout().getItem("burstTarget_launcher_WS1"));

		// the next missile of the burst, fired after the ship dropped its target, takes the stored one
		Ship e = ship(1, 0, 500, 0);
		source.setShipTarget(null);
		CombatEngine.getInstance().getCustomDataWithTimeout().add("burstTarget_launcher_WS1", e, 1f, 1f);
		MissileAI second = new MissileAI(missile(source, weapon, 0, 0, 0), null, false);
		assertSame(e, second.getTarget());

		// anti-fighter missiles ignore the stored target and look for the nearest again while seeking
		Missile m = missile(source, weapon(source, "flak", "WS2", 1, WeaponAPI.AIHints.ANTI_FTR), 0, 0, 0);
		MissileAI af = new MissileAI(m, null, false);
		assertTrue(af.isRetargetNearest());
		set(af, "currTask", "SEEK_TARGET");
		IntervalTracker retarget = (IntervalTracker) get(af, "retargetInterval");
		retarget.forceIntervalElapsed();
		m.getLocation().set(1000, 100);
		af.advance(0.01f);
		assertSame(t, af.getTarget());
		assertEquals("SEEK_TARGET", get(af, "currTask").toString());
	}

	@Test
	public void testI09_acquiresThenSeeksOrWaitsWithNoTargets() {
		engine();
		Ship source = ship(0, -100, 0, 0);
		Missile m = missile(source, 0, 0, 0);
		MissileAI lost = new MissileAI(m, null, false);
		lost.advance(0.01f);
		assertEquals(list(TURN_RIGHT), cmds(m));
		assertEquals("NO_VALID_TARGETS", get(lost, "currTask").toString());
		lost.advance(0.01f);
		assertTrue(cmds(m).contains(ACCELERATE));

		Ship t = ship(1, 1000, 0, 0);
		Missile ahead = missile(source, 0, 0, 0);
		MissileAI ai = new MissileAI(ahead, null, false);
		ai.advance(0.01f);
		assertTrue(cmds(ahead).isEmpty());
		assertEquals("SEEK_TARGET", get(ai, "currTask").toString());
		assertSame(t, ai.getTarget());
	}

	@Test
	public void testI10_seekSteersWithTheCourseOffsetAndThrottles() {
		engine();
		Ship source = ship(0, -100, 0, 0);
		ship(1, 2000, 0, 0).setCollisionRadius(0);
		Missile m = missile(source, 0, 0, 0);
		m.setMaxSpeed(300);
		m.setAcceleration(150);
		m.setMaxTurnRate(90);
		m.getVelocity().set(100, 0);
		MissileAI ai = new MissileAI(m, null, false);
		set(ai, "currTask", "SEEK_TARGET");
		set(ai, "pursueCourseOffset", 22f);
		// far out: the full 22 degree offset, a left turn; under max speed, so accelerate
		ai.advance(0.01f);
		assertEquals(list(TURN_LEFT, ACCELERATE), cmds(m));
		// sliding backwards: brake (and accelerate as well, see the class comment)
		m.getVelocity().set(-100, 0);
		ai.advance(0.01f);
		assertEquals(list(TURN_LEFT, DECELERATE, ACCELERATE), cmds(m));
		// mine steering spins right and turns toward the target (dead ahead: no turn)
		ai.setUseMineSteering(true);
		ai.advance(0.01f);
		assertEquals(list(TURN_RIGHT), cmds(m));
	}
}
