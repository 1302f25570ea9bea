/*
 * Checks PingManager ping colours and lifetime: own-ship targets ping green, enemies red and move
 * orders blue. New pings go to the front of the list, and all of them expire between 1 and 1.25 s.
 * render draws each ping's sprite at zoomed size, with its alpha fading as it ages. Private fields
 * are read by reflection.
 */
package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.graphics.Sprite;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.testutil.GLContext;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class PingManagerTest {

	static List<?> pings(PingManager m) throws Exception {
		Field f = PingManager.class.getDeclaredField("pings");
		f.setAccessible(true);
		return (List<?>) f.get(m);
	}

	static Object field(Object ping, String name) throws Exception {
		// Looks the field up on the ping's own runtime class, so it reaches the manager's private
		// ping type.
		Field f = ping.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(ping);
	}

	@Test
	public void testC16_pingColoursAndLifetime() throws Exception {
		CombatEngine engine = new CombatEngine();
		Ship player = new Ship(0, Ship.HullSize.FRIGATE, 0, 0, 0);
		engine.setPlayerShip(player);
		Ship enemy = new Ship(1, Ship.HullSize.FRIGATE, 30, 40, 0);
		PingManager m = new PingManager();
		m.addShipTarget(enemy);
		m.addShipTarget(new Ship(0, Ship.HullSize.FRIGATE, 0, 0, 0));
		// The friendly ping was added second yet sits at index 0, so new pings are inserted at the
		// front.
		assertEquals(new Color(0, 255, 0), field(pings(m).get(0), "color"));
		Object attack = pings(m).get(1);
		assertEquals(new Color(255, 0, 0), field(attack, "color"));
		// The attack ping holds the enemy's own location vector, so it moves with the ship.
		assertSame(enemy.getLocation(), field(attack, "position"));
		m.addPing(new TaskOrder(TaskOrder.TaskType.MOVE_TO_LOCATION, new Vector2f(1, 2)));
		assertEquals(new Color(50, 150, 255), field(pings(m).get(0), "color"));

		m.advance(1f);
		assertEquals(3, pings(m).size());
		m.advance(0.25f);
		assertTrue(pings(m).isEmpty());
		try {
			// A MOVE_TO_LOCATION order given a ship instead of a point is expected to throw
			// ClassCastException.
			m.addPing(new TaskOrder(TaskOrder.TaskType.MOVE_TO_LOCATION, enemy));
			fail();
		} catch (ClassCastException e) {
		}
	}

	@Test
	public void testC17_drawsPingsFadingOut() throws Exception {
		GLContext.open();
		PingManager m = new PingManager();
		m.addPing(new Color(255, 0, 0), new Vector2f(64, 64));
		m.render(2f, 0.5f, 1f);
		Sprite sprite = (Sprite) field(pings(m).get(0), "sprite");
		assertEquals(128f, sprite.getWidth(), 0f);
		assertArrayEquals(new int[] {255, 0, 0}, GLContext.pixel(128, 128));
		assertArrayEquals(new int[] {255, 0, 0}, GLContext.pixel(70, 70));
		// The 128-wide sprite is centred on (128, 128) and spans 64 to 192, so (70, 70) is inside
		// and (60, 60) is outside.
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(60, 60));

		GLContext.open();
		m.advance(0.75f);
		m.render(2f, 0.5f, 1f);
		// After 0.75 s the alpha multiplier is 0.5, so the red channel comes out at about half of
		// 255.
		assertEquals(0.5f, sprite.getAlphaMult(), 1e-6f);
		int red = GLContext.pixel(128, 128)[0];
		assertTrue(red > 120 && red < 135);
	}
}
