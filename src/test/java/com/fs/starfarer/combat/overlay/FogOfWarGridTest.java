/*
 * Checks FogOfWarGrid reveals, visibility queries, ship-driven updates, expiry of reveals over
 * time, and drawing with holes where areas are revealed. Fog of war is a global setting loaded
 * from a JSON file, so the fog helper rewrites it and tearDown turns it off again so later tests
 * are not affected.
 */
package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.map.CombatMap;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.testutil.GLContext;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class FogOfWarGridTest {

	/** Loads settings with fog of war on or off. */
	static void fog(boolean on) throws Exception {
		// The temporary file only needs to exist while the settings load, and it is deleted right
		// after.
		File f = File.createTempFile("settings", ".json");
		Files.write(f.toPath(), ("{\"fogOfWar\": " + on + "}").getBytes());
		StarfarerSettings.load(f.getPath());
		f.delete();
	}

	static Map<?, ?> reveals(FogOfWarGrid g) throws Exception {
		Field f = FogOfWarGrid.class.getDeclaredField("reveals");
		f.setAccessible(true);
		return (Map<?, ?>) f.get(g);
	}

	@After
	public void tearDown() throws Exception {
		fog(false);
	}

	@Test
	public void testC27_revealAndQuery() throws Exception {
		CombatEngine engine = new CombatEngine();
		CombatMap map = new CombatMap(-2200, -2200, 2200, 2200);
		engine.setCombatMap(map);
		fog(true);
		FogOfWarGrid g = new FogOfWarGrid(map, 0);
		assertFalse(g.isVisible(0, 0));
		g.revealAroundPoint(this, 0, 0, 3000);
		assertTrue(g.isVisible(0, 0));
		// A 3000 radius covers the whole 4400-wide map, and points outside the map, such as x =
		// 99999, also count as visible.
		assertTrue(g.isVisible(2400, 0));
		assertTrue(g.isVisible(99999, 0));

		FogOfWarGrid n = new FogOfWarGrid(map, 0);
		n.revealAroundPoint(this, -1200, 250, 100);
		assertTrue(n.isVisible(-1200, 250));
		// A 100 radius leaves a point 500 units away hidden.
		assertFalse(n.isVisible(-700, 250));

		engine.addObject(new Ship(0, Ship.HullSize.FRIGATE, 0, 0, 0));
		engine.addObject(new Ship(1, Ship.HullSize.FRIGATE, -2000, -2000, 0));
		FogOfWarGrid u = new FogOfWarGrid(map, 0);
		u.updateVisibility();
		// For a grid built with 0, side 0's ship at the origin reveals (2400, 0), while side 1's
		// ship near (-2000, -2000) reveals nothing.
		assertTrue(u.isVisible(2400, 0));
		assertFalse(u.isVisible(-2100, -2100));

		assertEquals(1, reveals(g).size());
		g.advance(0.25f);
		g.advance(0.5f);
		// The reveal made for this test object expires after 0.75 s of advances.
		assertTrue(reveals(g).isEmpty());

		fog(false);
		// With fog off every point is visible, even one with no reveal.
		assertTrue(new FogOfWarGrid(map, 0).isVisible(-2100, -2100));
	}

	@Test
	public void testC28_drawsFogWithRevealedHoles() throws Exception {
		GLContext.open();
		CombatEngine engine = new CombatEngine();
		CombatMap map = new CombatMap(-2200, -2200, 2200, 2200);
		engine.setCombatMap(map);
		FogOfWarGrid g = new FogOfWarGrid(map, 0);
		g.revealAroundPoint(this, 0, 0, 100);
		g.advance(0.25f);
		GL11.glTranslatef(128, 128, 0);
		g.renderForWarroom(null, 0.1f, 1f);
		GL11.glLoadIdentity();
		// The transform, colour mask and blending are reset so the pixel reads see only what was
		// drawn.
		GL11.glColorMask(true, true, true, true);
		GL11.glDisable(GL11.GL_BLEND);
		assertArrayEquals(new int[] {100, 100, 100}, GLContext.pixel(10, 10));
		// The fog draws grey 100 away from the reveal and leaves black at the revealed centre.
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(128, 128));
	}
}
