package com.fs.starfarer.renderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.weapons.Weapon;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.testutil.GLContext;

public class WeaponArcRendererTest {

	private static String state(WeaponArcRenderer r) throws Exception {
		Field f = WeaponArcRenderer.class.getDeclaredField("state");
		f.setAccessible(true);
		return String.valueOf(f.get(r));
	}

	/** R13: a pending group fades the shown one out first, then swaps in and fades in; the engine times each 0.3 s fade. */
	@Test
	public void testR13_groupSwapFades() throws Exception {
		CombatEngine engine = new CombatEngine();
		Ship ship = new Ship();
		WeaponGroup g = new WeaponGroup(ship), h = new WeaponGroup(ship);
		WeaponArcRenderer r = new WeaponArcRenderer();
		assertEquals("FADED", state(r));
		try {
			r.isAnimationDone();
			fail("no animation exists before the first fade");
		} catch (NullPointerException expected) {
		}
		r.setPendingGroup(g);
		r.renderArcs();
		assertSame(g, r.getWeaponGroup());
		assertNull(r.getPendingGroup());
		assertEquals("IN", state(r));
		assertFalse(r.isAnimationDone());
		engine.advance(0.3f);
		assertTrue(r.isAnimationDone());

		r.setPendingGroup(h);
		r.renderArcs();
		assertEquals("OUT", state(r));
		assertSame(g, r.getWeaponGroup());
		engine.advance(0.3f);
		r.renderArcs();
		assertSame(h, r.getWeaponGroup());
		assertEquals("IN", state(r));

		r.toggleEnabled();
		assertEquals("OUT", state(r));
		r.toggleEnabled();
		assertEquals("IN", state(r));
	}

	/** F14: a group given to the constructor is swapped in and faded in by the first renderArcs. */
	@Test
	public void testF14_groupGivenAtConstructionIsShown() throws Exception {
		CombatEngine engine = new CombatEngine();
		WeaponGroup g = new WeaponGroup(new Ship());
		WeaponArcRenderer r = new WeaponArcRenderer(g);
		r.renderArcs();
		assertSame(g, r.getWeaponGroup());
		assertEquals("IN", state(r));
		engine.advance(0.3f);
		assertTrue(r.isAnimationDone());
	}

	private static Ship ship(float x, float y) {
		Ship s = new Ship();
		s.getLocation().set(x, y);
		return s;
	}

	/** Draws the arcs of one weapon (range 200, arc as given) of a ship at (20,128) after its fade-in. */
	private static void drawArcs(Ship ship, float arc, boolean empty) {
		GLContext.open();
		CombatEngine engine = new CombatEngine();
		SpecStore.putSpec(SoundSpec.class, "DEFAULT", new SoundSpec("DEFAULT", null));
		BaseWeaponSpec spec = new BaseWeaponSpec("arc_test");
		spec.setMaxRange(200);
		WeaponGroup g = new WeaponGroup(ship);
		g.addWeapon(new Weapon(spec, new SlotSpec("s", SlotSpec.SlotType.TURRET, new Vector2f(), 0, arc), ship, empty ? 1 : Integer.MAX_VALUE));
		if (empty) g.getWeapons().get(0).getAmmoTracker().tryConsume();
		WeaponArcRenderer r = new WeaponArcRenderer();
		r.setPendingGroup(g);
		r.renderArcs();
		engine.advance(0.3f);
		r.renderArcs();
	}

	/** R14: the range ring spans the arc (0 shown as 3 degrees), the aim outline turns to the highlight colour when the target can be hit, and an empty weapon that does not reload is not drawn. */
	@Test
	public void testR14_drawArcs() {
		Ship ship = ship(20, 128);
		drawArcs(ship, 90, false);
		assertTrue(GLContext.pixel(193, 228)[2] > 0); // ring at 30 degrees
		int[] aim = GLContext.pixel(220, 128);
		assertTrue(aim[2] > aim[0]); // arc colour outline, no target

		drawArcs(ship, 0, false);
		assertEquals(0, GLContext.pixel(193, 228)[2]);
		assertTrue(GLContext.pixel(219, 131)[2] > 0);

		ship.setShipTarget(ship(120, 128));
		ship.getShipTarget().setCollisionRadius(50);
		drawArcs(ship, 90, false);
		aim = GLContext.pixel(220, 128);
		assertTrue(aim[0] > aim[2]); // highlight colour

		drawArcs(ship, 90, true);
		assertEquals(0, GLContext.pixel(220, 128)[2]);
		assertEquals(0, GLContext.pixel(193, 228)[2]);
	}
}
