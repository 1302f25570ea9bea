/*
 * Covers the concrete kinds of ship system on a bare Ship in a fresh CombatEngine. PassiveSystem
 * only steps through its timed states, ShieldToggleSystem issues shield commands and watches the
 * shield, and WeaponGroupSystem builds a weapon per hull system slot and fires them. Setup stores
 * a sound spec under the ship's hull style id. The weapon tests register weapon and hull specs in
 * the global stores before they create the system.
 */
package com.fs.starfarer.combat.systems;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipSystemAPI.SystemState;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.BallisticProjectile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.ShipHullSpecStore;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;
import com.fs.starfarer.loading.specs.ShipSystemSpec;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.loading.specs.SystemSlot;

public class ShipSystemKindsTest {

	private CombatEngine engine;
	private Ship ship;

	@Before
	public void setUp() {
		engine = new CombatEngine();
		ship = new Ship();
		engine.addObject(ship);
		SpecStore.putSpec(SoundSpec.class, ship.getHullStyle().getId(), new SoundSpec("hull", null));
	}

	private static ShipSystemSpec spec(String json) throws Exception {
		return new ShipSystemSpec(new JSONObject(json));
	}

	@Test
	public void testE43_passiveSystemOnlyRunsTheCycle() throws Exception {
		PassiveSystem s = new PassiveSystem(ship, spec("{id:'p', in:0.5, active:0.5, out:0.5, cooldown:0.5}"));
		s.fire(null);
		s.advance(0.25f);
		assertEquals(SystemState.IN, s.getState());
		s.advance(0.5f);
		assertEquals(SystemState.ACTIVE, s.getState());
		s.advance(0.5f);
		assertEquals(SystemState.OUT, s.getState());
		s.advance(0.5f);
		assertEquals(SystemState.COOLDOWN, s.getState());
		s.advance(0.5f);
		// After the first 0.25 s, each 0.5 s step lands in the middle of a phase: 0.25 s in IN,
		// 0.75 ACTIVE, 1.25 OUT, 1.75 COOLDOWN, 2.25 IDLE. The cycle issues no commands and leaves
		// alpha unchanged.
		assertEquals(SystemState.IDLE, s.getState());
		assertTrue(ship.getCommands().isEmpty());
		assertEquals(1f, ship.getExtraAlphaMult(), 0f);
	}

	@Test
	public void testE44_shieldSystemRaisesTheShieldAndEndsWhenItDrops() throws Exception {
		ShieldToggleSystem s = new ShieldToggleSystem(ship, spec("{id:'s', type:'SHIELD_TOGGLE', in:0.1, toggle:true, out:0.5}"));
		// Before any shield is set on the ship, the sound filter level multiplier is 1.
		assertEquals(1f, s.getSoundFilterLevelMult(), 0f);
		ship.setShield(new ShipShield(180f));
		s.fire(null);
		s.advance(0.05f);
		assertTrue(ship.isCommandGiven(Ship.ShipCommandType.TOGGLE_SHIELD));
		assertEquals(SystemState.IN, s.getState());
		// the shield is still down on the next frame, and this time the system did not raise it
		s.advance(0.05f);
		assertEquals(SystemState.OUT, s.getState());

		ship.getShield().toggleOn();
		ship.getShield().setUnfoldFraction(1f);
		// Once the shield is on and fully unfolded, the multiplier falls to 0.5.
		assertEquals(0.5f, s.getSoundFilterLevelMult(), 1e-6);
	}

	@Test
	public void testE45_weaponGroupSystemBuildsAndFiresItsWeapons() throws Exception {
		BaseWeaponSpec gun = new BaseWeaponSpec("sysgun");
		gun.setMaxRange(800f);
		SpecStore.putSpec(BaseWeaponSpec.class, "sysgun", gun);
		ShipHullSpec hull = new ShipHullSpec("hull_wg", null);
		hull.getSystemSlots().add(new SystemSlot("a", new Vector2f(0, 10), 0f, 360f));
		hull.getSystemSlots().add(new SystemSlot("b", new Vector2f(0, -10), 0f, 360f));
		ShipHullSpecStore.addSpec("hull_wg", hull);
		ship.setSpec(new HullVariantSpec("v", "hull_wg"));

		WeaponGroupSystem s = new WeaponGroupSystem(ship, spec("{id:'w', type:'WEAPON_GROUP', weaponId:'sysgun', in:0, active:1}"));
		// Two system slots on the hull give two weapons, and the range is the weapon spec's 800.
		assertEquals(2, s.getWeapons().size());
		assertEquals(800f, s.getWeaponRange(), 0f);
		assertFalse(s.isActive());
		s.fire(new Vector2f(500, 0));
		s.advance(0.1f);
		// With in 0, the first 0.1 s step fires the weapons, leaving two ballistic projectiles in
		// the engine.
		assertEquals(2, engine.getObjects().getList(BallisticProjectile.class).size());

		ShipHullSpecStore.addSpec("hull_none", new ShipHullSpec("hull_none", null));
		ship.setSpec(new HullVariantSpec("v2", "hull_none"));
		// On a hull with no system slots, the reported range is 500 instead of the spec's 800.
		assertEquals(500f, new WeaponGroupSystem(ship, spec("{id:'w', weaponId:'sysgun'}")).getWeaponRange(), 0f);
	}

	@Test
	public void testE45_weaponGroupSystemBeamRunsItsBurstAcrossFrames() throws Exception {
		BaseWeaponSpec beam = new BaseWeaponSpec("sysbeam");
		beam.setBeam(true);
		beam.setMaxRange(800f);
		beam.setChargeTime(0.1f);
		beam.setBurstDuration(0.3f);
		beam.setDamage(new DamageInfo(100f, true, DamageType.ENERGY));
		SpecStore.putSpec(BaseWeaponSpec.class, "sysbeam", beam);
		ShipHullSpec hull = new ShipHullSpec("hull_beam", null);
		hull.getSystemSlots().add(new SystemSlot("a", new Vector2f(0, 0), 0f, 360f));
		ShipHullSpecStore.addSpec("hull_beam", hull);
		ship.setSpec(new HullVariantSpec("vb", "hull_beam"));
		Ship target = new Ship(1, Ship.HullSize.FRIGATE, 400, 0, 0);
		target.setCollisionRadius(50f);
		engine.addObject(target);

		WeaponGroupSystem s = new WeaponGroupSystem(ship, spec("{id:'b', type:'WEAPON_GROUP', weaponId:'sysbeam', in:0, active:1}"));
		// Setting the system on the ship lets engine frames drive it, so the beam is advanced
		// through engine.advance rather than through direct calls.
		ship.setSystem(s);
		s.fire(new Vector2f(target.getLocation()));
		float hp = target.getHitpoints();
		// Four 0.05 s frames make 0.2 s in all, with the target 400 units away and inside the 800
		// range. On each frame the system must still be active and the target's hitpoints must be
		// below those of the previous frame.
		for (int i = 0; i < 4; i++) {
			engine.advance(0.05f);
			assertTrue(s.isActive());
			assertTrue(target.getHitpoints() < hp);
			hp = target.getHitpoints();
		}
	}
}
