package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.starfarer.api.input.InputEventClass;
import com.fs.starfarer.api.input.InputEventType;
import com.fs.starfarer.combat.BattleGroup;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.FleetOrder;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.testutil.GLContext;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.util.input.InputEvent;
import com.fs.starfarer.util.input.InputEventList;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

/** The war room of the battle the start builds, driven by the frame's input events as the start hands them over. */
public class WarroomTest {

	private static final int C = GLContext.SIZE / 2;

	private Warroom warroom;

	private void input(InputEventType type, int button, Vector2f at) {
		InputEventList events = new InputEventList();
		events.add(new InputEvent(InputEventClass.MOUSE_EVENT, type, C + Math.round(at.x * warroom.getZoom()), C + Math.round(at.y * warroom.getZoom()), button, '\0'));
		warroom.processInput(events, GLContext.SIZE, GLContext.SIZE);
	}

	/** Bracket or friendly blue over the fog's grey (60) where no setting colours it. */
	private static boolean drawn(int x, int y) {
		return GLContext.pixel(x, y)[2] > 100;
	}

	@Test
	public void testR40_selectOrderHoverAndLabels() throws Exception {
		GLContext.open();
		CombatEngine engine = CombatEngine.createBattle(new JSONObject(new String(Files.readAllBytes(Paths.get("data/battle.json")), "UTF-8")));
		engine.advance(0.1f);
		warroom = engine.getCombatUI().getWarroom();
		warroom.show();
		warroom.advance(0.5f);
		Ship ship = engine.getPlayerShip();
		BattleObjective relay = null, beacon = null;
		for (BattleObjective o : engine.getObjects().getList(BattleObjective.class)) {
			if (o.getLocation().y > 0) relay = o;
			else beacon = o;
		}

		// a left click on the player's ship selects it, and brackets are drawn around it
		input(InputEventType.MOUSE_DOWN, 0, ship.getLocation());
		assertSame(ship, warroom.getSelection().getSoleFleetMember().getShip());
		warroom.advance(0.1f);
		warroom.render(GLContext.SIZE, GLContext.SIZE);
		int x = C + Math.round(ship.getLocation().x * warroom.getZoom()), y = C + Math.round(ship.getLocation().y * warroom.getZoom());
		assertTrue(drawn(x - 16, y) && drawn(x + 15, y) && !drawn(x - 11, y));

		// a right click on an objective gives the ship's group CAPTURE, pinged there; the group flies to it
		input(InputEventType.MOUSE_DOWN, 1, beacon.getLocation());
		BattleGroup group = engine.getFleetManager(0).getGroupManager().getGroupOf(warroom.getSelection().getSoleFleetMember());
		assertEquals(FleetOrder.OrderType.CAPTURE, group.getCurrentOrder().getType());
		assertSame(beacon, group.getCurrentOrder().getObjective());
		assertSame(beacon.getLocation(), PingManagerTest.field(PingManagerTest.pings(warroom.getPingManager()).get(0), "position"));
		float before = Vector2f.sub(beacon.getLocation(), ship.getLocation(), null).length();
		for (int i = 0; i < 40; i++) engine.advance(0.1f);
		assertTrue(Vector2f.sub(beacon.getLocation(), ship.getLocation(), null).length() < before - 200);
		// once the group's side holds it, the task manager completes the order
		beacon.setOwner(0);
		engine.advance(0.1f);
		assertNull(group.getCurrentOrder());

		// hovering the objective shows its tooltip: its name and its effect's description
		input(InputEventType.MOUSE_MOVE, -1, relay.getLocation());
		ScreenPanel text = (ScreenPanel) warroom.getTooltip().getChildrenCopy().get(0);
		assertEquals("Relay", ((TextLabel) text.getChildrenCopy().get(0)).getText());
		assertEquals("Relay, held by nobody.", ((TextLabel) text.getChildrenCopy().get(1)).getText());

		// each objective's name is drawn where its label pass placed it
		GLContext.open();
		warroom.advance(0.5f);
		warroom.render(GLContext.SIZE, GLContext.SIZE);
		for (BattleObjective o : new BattleObjective[] {relay, beacon}) {
			com.fs.graphics.text.TextLabel name = ((ObjectiveMarker) warroom.getIconManager().getIconFor(o)).getPanel().getSubtitleText();
			assertEquals(o.getDisplayName(), name.getText());
		}
		com.fs.graphics.text.TextLabel name = ((ObjectiveMarker) warroom.getIconManager().getIconFor(relay)).getPanel().getSubtitleText();
		assertTrue(drawn(C + Math.round(name.getX()) + 4, C + Math.round(name.getY()) - 7));
	}
}
