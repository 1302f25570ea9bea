/*
 * Exercises the shared ship-system machinery through PassiveSystem on a bare Ship added to a fresh
 * CombatEngine. It covers flux cost derived from the hull, how the IN, ACTIVE and OUT cycle drives
 * a stats script, visuals on the ship, command locks, status lines, CR cost, sounds, sound
 * filtering and flux helpers. Each test builds its own spec from relaxed JSON and attaches the
 * recording Script when it needs to watch calls or refuse use.
 */
package com.fs.starfarer.combat.systems;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI.SystemState;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScriptAdvanced;
import com.fs.starfarer.audio.EfxFilterManager;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.ShipSystemSpec;
import com.fs.starfarer.loading.specs.SoundHandle;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.testutil.SoundFixture;

public class BaseShipSystemTest {

	/**
	 * Stats script double that logs each apply and unapply as a string and returns -1 from every
	 * override; clearing usable makes isUsable refuse activation.
	 */
	static class Script implements ShipSystemStatsScriptAdvanced {
		List<String> calls = new ArrayList<String>();
		boolean usable = true;
		public void apply(MutableShipStatsAPI stats, String id, State state, float level) { calls.add("apply " + id + " " + state + " " + level); }
		public void unapply(MutableShipStatsAPI stats, String id) { calls.add("unapply " + id); }
		public StatusData getStatusData(int index, State state, float level) { return index == 0 ? new StatusData("boost", false) : null; }
		public float getInOverride(ShipAPI ship) { return -1; }
		public float getOutOverride(ShipAPI ship) { return -1; }
		public float getActiveOverride(ShipAPI ship) { return -1; }
		public float getRegenOverride(ShipAPI ship) { return -1; }
		public int getUsesOverride(ShipAPI ship) { return -1; }
		public boolean isUsable(ShipSystemAPI system, ShipAPI ship) { return usable; }
	}

	private CombatEngine engine;
	private Ship ship;

	@Before
	public void setUp() {
		engine = new CombatEngine();
		ship = new Ship();
		engine.addObject(ship);
	}

	private PassiveSystem system(String json, Script script) throws Exception {
		ShipSystemSpec spec = new ShipSystemSpec(new JSONObject(json));
		spec.setStatsScript(script);
		return new PassiveSystem(ship, spec);
	}

	@Test
	public void testE33_fluxCostFromTheHullAndOneActivationPerRequest() throws Exception {
		ship.getStats().getFluxCapacity().setBaseValue(10000f);
		ship.getStats().getFluxDissipation().setBaseValue(500f);
		Script script = new Script();
		PassiveSystem s = system("{id:'x', in:1, active:1, out:1, fluxPerUse:100, fluxPerUseBaseCap:0.05, fluxPerUseBaseRate:0}", script);
		// Flux per use is the 100 flat cost plus 0.05 of the 10000 flux capacity (500) plus 0
		// times the 500 dissipation, for a total of 600.
		assertEquals(600f, s.getFluxPerUse(), 1e-3);

		script.usable = false;
		s.fire(new Vector2f(1, 2));
		s.advance(0.1f);
		// A fire request made while isUsable returns false leaves the system IDLE.
		assertEquals(SystemState.IDLE, s.getState());

		script.usable = true;
		Vector2f p = new Vector2f(5, 6);
		s.fire(p);
		s.advance(0.1f);
		assertEquals(SystemState.IN, s.getState());
		assertSame(p, s.targetLoc);
		// Activation raises the ship's flux by the full 600 in one step.
		assertEquals(600f, ship.getFluxTracker().getCurrFlux(), 1e-3);
	}

	@Test
	public void testE34_scriptAppliedByLevelAndUnappliedOnce() throws Exception {
		Script script = new Script();
		PassiveSystem s = system("{id:'x', in:1, active:0.2, out:0, cooldown:0, runScriptWhilePaused:true}", script);
		s.fire(null);
		s.advance(0.5f);
		s.advance(0.3f);
		s.advance(0.5f);
		s.advance(0.1f);
		// With in 1, active 0.2 and out 0, the first two steps reach 0.5 and 0.8 inside IN. The
		// next 0.5 s step ends at 1.3, past the end of ACTIVE at 1.2, so the next call is the
		// unapply and no ACTIVE apply appears. The last 0.1 s adds nothing, and the id passed to
		// the script is the spec id followed by effect.
		assertEquals(java.util.Arrays.asList("apply x effect IN 0.5", "apply x effect IN 0.8", "unapply x effect"), script.calls);

		s.fire(null);
		s.advance(0.5f);
		engine.setPaused(true);
		s.advanceEvenIfPaused();
		assertEquals("apply x effect IN 0.5", script.calls.get(script.calls.size() - 1));
		// Because runScriptWhilePaused is set, advanceEvenIfPaused applies again at the unchanged
		// level 0.5 while the engine is paused, for five calls in all.
		assertEquals(5, script.calls.size());
	}

	@Test
	public void testE35_activeVisualsAndTheirReset() throws Exception {
		PassiveSystem s = system("{id:'x', in:1, active:1, out:0, shipAlpha:0.2, jitterEffectColor:[255,0,0,255], jitterCopies:2, jitterRange:10, jitterRangeRadiusFraction:0.5}", null);
		ship.setCollisionRadius(100f);
		s.fire(null);
		s.advance(0.5f);
		// Halfway through IN the alpha multiplier is 1 − (1 − 0.2) × 0.5 = 0.6. The jitter range
		// is 10 plus 0.5 of the 100 collision radius, which gives 60, not scaled by level.
		assertEquals(0.6f, ship.getExtraAlphaMult(), 1e-5);
		assertEquals(60f, (Float) ship.getJitter()[5], 1e-4);
		assertEquals(new Color(255, 0, 0, 255), ship.getJitter()[1]);
		s.advance(2f);
		assertEquals(1f, ship.getExtraAlphaMult(), 0f);
		// After the cycle ends, the alpha multiplier is back to 1 and the jitter colour is
		// cleared.
		assertNull(ship.getJitter()[1]);
	}

	@Test
	public void testE36_commandLocksAndStatusLines() throws Exception {
		PassiveSystem s = system("{id:'x', name:'Sys', in:0, active:5, accelerateAllowed:false}", null);
		s.fire(null);
		s.advance(0.1f);
		assertEquals(SystemState.ACTIVE, s.getState());
		ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null, false));
		ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_LEFT, null, false));
		// While ACTIVE with accelerateAllowed false, ACCELERATE is refused but other commands such
		// as TURN_LEFT still get through.
		assertFalse(ship.isCommandGiven(Ship.ShipCommandType.ACCELERATE));
		assertTrue(ship.isCommandGiven(Ship.ShipCommandType.TURN_LEFT));
		assertEquals("thruster controls locked", s.getStatusData().get(0).text);

		Object k1 = new Object(), k2 = new Object();
		s.maintainStatus(k1, "a", false);
		s.maintainStatus(k2, "b", true);
		// The status maintained with true is listed ahead of the earlier one maintained with
		// false, which ends up last.
		assertEquals("b", s.getStatusData().get(0).text);
		assertEquals("a", s.getStatusData().get(s.getStatusData().size() - 1).text);
	}

	@Test
	public void testE37_chargeUpSoundsCrCostAndThrottledFailures() throws Exception {
		SpecStore.putSpec(SoundSpec.class, "sys_use", new SoundSpec("sys_use", new SoundHandle("sys_use_clip", 1f, 1f)));
		SpecStore.putSpec(SoundSpec.class, "sys_empty", new SoundSpec("sys_empty", new SoundHandle("sys_empty_clip", 1f, 1f)));
		engine.setPlayerShip(ship);
		ship.setCurrentCR(0.7f);
		PassiveSystem s = system("{id:'x', in:0.1, active:0.1, out:0.1, maxUses:1, crPerUse:0.05, useSound:'sys_use', outOfUsesSound:'sys_empty'}", null);
		List<String> calls = sound.SoundEngine.getInstance().calls;
		int before = calls.size();
		s.fire(null);
		s.advance(0.05f);
		// Activation takes crPerUse from the ship's CR: 0.7 − 0.05 = 0.65.
		assertEquals(0.65f, ship.getCurrentCR(), 1e-5);
		assertTrue(calls.subList(before, calls.size()).contains("sound play sys_use_clip 1.0 1.0"));
		s.advance(1f);
		assertTrue(s.isOutOfAmmo());

		s.advance(2f);
		before = calls.size();
		s.fire(null);
		s.advance(0.01f);
		s.fire(null);
		s.advance(0.01f);
		List<String> played = calls.subList(before, calls.size());
		// Two fire requests 0.01 s apart, made with no uses left, play the out-of-uses sound only
		// once.
		assertEquals(1, java.util.Collections.frequency(played, "sound play sys_empty_clip 1.0 1.0"));
	}

	@Test
	public void testE38_lowPassFilterFollowsThePlayersSystem() throws Exception {
		SoundFixture.settings("{enableSoundFilters:true}");
		engine.setPlayerShip(ship);
		PassiveSystem s = system("{id:'x', in:1, active:1, soundFilterType:'LOWPASS', filterGain:0.4, filterGainHF:0.2}", null);
		s.fire(null);
		s.advance(0.5f);
		s.advanceEvenIfPaused();
		java.lang.reflect.Field main = EfxFilterManager.class.getDeclaredField("mainGain");
		java.lang.reflect.Field low = EfxFilterManager.class.getDeclaredField("lowGain");
		main.setAccessible(true);
		low.setAccessible(true);
		// At level 0.5 each gain moves halfway from 1 toward its spec value: main 1 − (1 − 0.4) ×
		// 0.5 = 0.7, and low 1 − (1 − 0.2) × 0.5 = 0.6.
		assertEquals(0.7f, main.getFloat(null), 1e-5);
		assertEquals(0.6f, low.getFloat(null), 1e-5);
	}

	@Test
	public void testE39_stateQueriesAndFluxHelpers() throws Exception {
		PassiveSystem s = system("{id:'x', type:'ENGINE_MOD', in:0, active:0.1, out:1}", null);
		assertEquals("x effect", s.getStatModId());
		assertFalse(s.isOutOfAmmo());
		s.fire(null);
		s.advance(0.05f);
		assertTrue(s.isOn());
		assertEquals(150f, s.getExtraRenderRange(), 0f);
		s.advance(0.1f);
		// With in 0 and active 0.1 the system is on at 0.05 s. At 0.15 s it is in OUT, where
		// isActive is still true but isOn is false and isChargedown is true.
		assertEquals(SystemState.OUT, s.getState());
		assertTrue(s.isActive());
		assertFalse(s.isOn());
		assertTrue(s.isChargedown());

		assertTrue(s.raiseFlux(300f, true));
		s.restoreFlux(50f, true);
		s.restoreFlux(50f, false);
		// 300 hard flux is raised, then 50 restored as hard and 50 as soft. Current flux goes 300
		// → 250 → 200 and hard flux goes 300 → 250, so a soft restore lowers only the total.
		assertEquals(200f, ship.getFluxTracker().getCurrFlux(), 1e-4);
		assertEquals(250f, ship.getFluxTracker().getHardFlux(), 1e-4);
	}
}
