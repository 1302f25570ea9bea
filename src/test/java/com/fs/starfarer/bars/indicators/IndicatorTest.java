/*
 * Checks the three indicator kinds (text label, battle objective, ship) by reading their private
 * drawable through reflection and asserting colour, size, scale and facing. Each kind shows its
 * owner colour, or the allied colour, until highlighted. It turns white when highlighted, and
 * resetColor brings the earlier colour back.
 */
package com.fs.starfarer.bars.indicators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.lang.reflect.Field;

import org.junit.Test;

import com.fs.graphics.text.TextLabel;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.ui.brackets.ObjectiveBracket;
import com.fs.starfarer.ui.brackets.ShipBracket;

public class IndicatorTest {

	/**
	 * Finds the field only among those declared on the object's own runtime class, so a field
	 * declared in a superclass is not found. The unchecked cast fails with ClassCastException at
	 * the call site if the stored type does not match.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** R08: indicators colour their label or bracket by owner (or ally), white when highlighted, back on reset; sizes and facing. */
	@Test
	public void testR08_indicators() throws Exception {
		LabelIndicator label = new LabelIndicator("Foo", "f.fnt", Color.red);
		TextLabel text = field(label, "label");
		assertEquals(Color.red, text.getColor());
		label.setHighlighted();
		assertEquals(Color.white, text.getColor());
		label.resetColor();
		assertEquals(Color.red, text.getColor());
		// Positioning with scale 2 is expected to copy both the scale and x onto the text, and the
		// indicator's width follows the scaled text width.
		label.setPositionScaled(10, 20, 2);
		assertEquals(2f, text.getScale(), 0f);
		assertEquals(10f, text.getX(), 0f);
		assertEquals(text.getWidth(), label.getWidth(), 0f);

		BattleObjective objective = new BattleObjective(null, 0, 0);
		objective.setOwner(1);
		ObjectiveIndicator oi = new ObjectiveIndicator(objective, 32);
		ObjectiveBracket marker = field(oi, "marker");
		assertEquals(32f, marker.getWidth(), 0f);
		assertEquals(32f, oi.getWidth(), 0f);
		assertEquals(Utils.getOwnerColor(1), marker.getColor());
		oi.setHighlighted();
		assertEquals(Color.white, marker.getColor());
		// The owner changes to 0 before the reset, yet the marker is expected to return to owner
		// 1's colour. This shows that reset restores the colour held at construction rather than
		// reading the owner again.
		objective.setOwner(0);
		oi.resetColor();
		assertEquals(Utils.getOwnerColor(1), marker.getColor());

		// A member built with 1 as its first argument gets a bracket facing 180 degrees, drawn at
		// half alpha, without its name, in owner 1's colour.
		ShipIndicator enemy = new ShipIndicator(new FleetMember(1, "hull", FleetMemberType.SHIP), 20, 0);
		ShipBracket eb = field(enemy, "bracket");
		assertEquals(180f, eb.getFacing(), 0f);
		assertEquals(0.5f, eb.getAlpha(), 0f);
		assertFalse(eb.isShowName());
		assertEquals(Utils.getOwnerColor(1), eb.getColor());

		// An allied combat member keeps its own Ship in the bracket and uses the allied colour
		// with facing 0. A highlight followed by a reset returns to the allied colour, not to an
		// owner colour.
		CombatFleetManager.CombatFleetMember ally = new CombatFleetManager.CombatFleetMember(null, new Ship());
		ally.setAlly(true);
		ShipIndicator allied = new ShipIndicator(ally, 20, 0);
		ShipBracket ab = field(allied, "bracket");
		assertSame(ally.getShip(), ab.getShip());
		assertEquals(AllyColors.ALLIED, ab.getColor());
		assertEquals(0f, ab.getFacing(), 0f);
		allied.setHighlighted();
		allied.resetColor();
		assertEquals(AllyColors.ALLIED, ab.getColor());
	}
}
