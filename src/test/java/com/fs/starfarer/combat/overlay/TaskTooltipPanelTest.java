/*
 * Checks what TaskTooltipPanel builds for each kind of target given to syncWith. A fleet member
 * gets an IndicatorSprite that carries a StandardTooltipV2, a waypoint gets a text panel of fixed
 * width, and an objective gets a wider list. Each case uses a fresh panel, so children from one
 * sync never mix with those of another.
 */
package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.api.combat.BattleObjectiveEffect;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.BattlefieldWaypoint;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.BattleObjectiveSpec;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.impl.StandardTooltipV2;

import org.json.JSONObject;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class TaskTooltipPanelTest {

	/**
	 * Minimal objective effect whose class name goes into the spec row as effectClass; it does
	 * nothing on init and only supplies a description.
	 */
	public static class Effect implements BattleObjectiveEffect {
		public void init(BattleObjectiveAPI objective) { }
		public String getLongDescription() { return "Extends sensor range"; }
	}

	@Test
	public void testC26_tooltipsForMemberObjectiveAndWaypoint() throws Exception {
		Ship ship = new Ship(0, Ship.HullSize.FRIGATE, 0, 0, 0);
		ship.setCurrentCR(0.55f);
		FleetMember fm = new FleetMember(0, "h", FleetMemberType.SHIP, "Alpha");
		TaskTooltipPanel panel = new TaskTooltipPanel();
		// Syncing the same member twice must still leave exactly one child: the second sync
		// replaces the sprite rather than adding a second one.
		panel.syncWith(new CombatFleetMember(fm, ship));
		panel.syncWith(new CombatFleetMember(fm, ship));
		assertEquals(1, panel.getChildrenCopy().size());
		IndicatorSprite sprite = (IndicatorSprite) panel.getChildrenCopy().get(0);
		assertEquals(200f, sprite.getWidth(), 0f);
		StandardTooltipV2 tooltip = (StandardTooltipV2) sprite.getTooltip();
		assertSame(fm, tooltip.getMember());
		// The tooltip holds the campaign FleetMember itself with no stats object, and takes its CR
		// of 0.55 from the combat ship.
		assertNull(tooltip.getStats());
		assertEquals(0.55f, tooltip.getParams().getCurrentCR(), 0f);
		assertEquals(-7f, sprite.getTooltipX(), 0f);
		assertEquals(205f, sprite.getTooltipY(), 0f);

		TaskTooltipPanel wp = new TaskTooltipPanel();
		wp.syncWith(new BattlefieldWaypoint("Alpha", new Vector2f(), 0));
		ScreenPanel text = (ScreenPanel) wp.getChildrenCopy().get(0);
		assertEquals(200f, text.getWidth(), 0f);
		assertEquals(57f, text.getHeight(), 0f);
		assertEquals("Waypoints are used to assign tasks to your fleet.", ((TextLabel) text.getChildrenCopy().get(1)).getText());

		// The spec row is relaxed JSON; effectClass is added afterwards because it needs the
		// nested class's runtime name.
		JSONObject row = new JSONObject("{name:'Relay',icon:'i',sprite:'s',spriteScale:1,captureTime:5}");
		row.put("effectClass", Effect.class.getName());
		TaskTooltipPanel op = new TaskTooltipPanel();
		op.syncWith(new BattleObjective(new BattleObjectiveSpec("relay", row), 0, 0));
		UIComponent list = op.getChildrenCopy().get(0);
		assertEquals(300f, list.getWidth(), 0f);
		assertEquals(43f, list.getHeight(), 0f);
	}
}
