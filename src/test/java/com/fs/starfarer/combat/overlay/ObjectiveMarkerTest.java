/*
 * Checks ObjectiveMarker state and drawing for objectives built by the helper in
 * SelectionOverlayTest. The marker's fader starts bright, its screen radius scales linearly with
 * zoom, and it shares the objective's location. It picks up owner changes on advance and recolours
 * its ring. renderIcon tints the icon neutral, friendly or hostile by owner, with the player on
 * side 0.
 */
package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.starfarer.AllyColors;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.renderers.RingRenderer;
import com.fs.starfarer.testutil.GLContext;

import java.awt.Color;

import org.junit.Test;

public class ObjectiveMarkerTest {

	private static int[] rgb(Color c) {
		return new int[] {c.getRed(), c.getGreen(), c.getBlue()};
	}

	@Test
	public void testC24_markerStateAndRadius() throws Exception {
		new CombatEngine();
		BattleObjective relay = SelectionOverlayTest.objective(100, 200, 1);
		ObjectiveMarker m = new ObjectiveMarker(relay);
		assertEquals(1f, m.getFader().getBrightness(), 0f);
		assertNotNull(m.getPanel());
		assertEquals(38.07f, m.computeScreenRadius(0.075f), 1e-3f);
		// Doubling the zoom from 0.075 to 0.15 doubles the radius from 38.07 to 76.14.
		assertEquals(76.14f, m.computeScreenRadius(0.15f), 1e-3f);
		assertSame(relay.getLocation(), m.getLocation());
		relay.setOwner(0);
		// The owner change is seen after advance, which also sets the ring to the colour of
		// faction 0.
		m.advance(0.1f);
		assertEquals(0, m.getOwner());
		RingRenderer ring = (RingRenderer) WarroomTaskPanelTest.field(m, "ring");
		assertEquals(Utils.getFactionColor(0, false), ring.getColor());
	}

	@Test
	public void testC25_iconTintedByOwner() throws Exception {
		GLContext.open();
		CombatEngine engine = new CombatEngine();
		engine.setPlayerId(0);
		// location * 0.075 = (60, 60) and (180, 60), icons 64 wide
		BattleObjective neutral = SelectionOverlayTest.objective(800, 800, 100);
		BattleObjective own = SelectionOverlayTest.objective(2400, 800, 0);
		BattleObjective enemy = SelectionOverlayTest.objective(800, 2400, 1);
		for (BattleObjective o : new BattleObjective[] {neutral, own, enemy}) {
			// Owners 100, 0 and 1 map to the neutral, friendly and hostile colours for player 0,
			// and the empty bottom-right position stays black.
			new ObjectiveMarker(o).renderIcon(false, 0.075f, 1f);
		}
		assertArrayEquals(rgb(AllyColors.NEUTRAL_COLOR), GLContext.pixel(60, 60));
		assertArrayEquals(rgb(AllyColors.FRIENDLY_COLOR), GLContext.pixel(180, 60));
		assertArrayEquals(rgb(AllyColors.HOSTILE_COLOR), GLContext.pixel(60, 180));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(180, 180));
	}
}
