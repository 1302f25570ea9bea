/*
 * Drives a WarroomTaskPanel for one objective against the player's CombatTaskManager set on a
 * CombatEngine, reading its private title, icon and faders through reflection. One test follows
 * how the panel picks up, marks urgent and drops a CAPTURE task over advance calls. The other
 * renders into a GL test context and samples pixels to check the icon size, its dimming when
 * urgent and where the title lands.
 */
package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.graphics.Sprite;
import com.fs.graphics.text.TextLabel;
import com.fs.graphics.util.Fader;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.tasks.CombatTask;
import com.fs.starfarer.combat.tasks.CombatTaskManager;
import com.fs.starfarer.testutil.GLContext;

import java.lang.reflect.Field;

import org.junit.Test;

public class WarroomTaskPanelTest {

	/**
	 * Reads a field declared on the object's own runtime class; getDeclaredField does not search
	 * superclasses, so each name must be declared by WarroomTaskPanel itself.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void testC20_followsThePlayersTask() throws Exception {
		CombatEngine engine = new CombatEngine();
		BattleObjective relay = SelectionOverlayTest.objective(0, 0, 100);
		WarroomTaskPanel panel = new WarroomTaskPanel(relay);
		assertEquals("Relay", ((TextLabel) field(panel, "titleText")).getText());
		assertNull(field(panel, "icon"));

		CombatTaskManager manager = new CombatTaskManager();
		engine.setPlayerTaskManager(manager);
		CombatTask task = new CombatTask(CombatTask.CombatTaskType.CAPTURE, relay, 1);
		manager.addTask(task);
		// The panel sees the task only on advance, through the engine's player task manager;
		// before that it shows the objective's name and has no icon.
		panel.advance(0.25f);
		assertSame(task, panel.getTask());
		TextLabel title = (TextLabel) field(panel, "titleText");
		assertEquals("Capture", title.getText());
		assertEquals("Relay", ((TextLabel) field(panel, "subtitleText")).getText());
		assertNotNull(field(panel, "icon"));
		panel.advance(0.25f);
		// A second advance with the same task keeps the same label instance, and after 0.5 s in
		// total the fader is fully bright.
		assertSame(title, field(panel, "titleText"));
		assertEquals(1f, ((Fader) field(panel, "fader")).getBrightness(), 0f);

		task.setUrgent(true);
		panel.advance(0f);
		assertTrue(((Fader) field(panel, "bounceFader")).isFadingIn());

		manager.removeTask(CombatTask.CombatTaskType.CAPTURE, relay);
		panel.advance(0f);
		assertNull(panel.getTask());
		// Removing the task clears it from the panel but leaves the last icon in place.
		assertNotNull(field(panel, "icon"));
	}

	@Test
	public void testC21_drawsTheIconAndPlacesText() throws Exception {
		GLContext.open();
		CombatEngine engine = new CombatEngine();
		BattleObjective relay = SelectionOverlayTest.objective(0, 0, 100);
		CombatTaskManager manager = new CombatTaskManager();
		engine.setPlayerTaskManager(manager);
		CombatTask task = new CombatTask(CombatTask.CombatTaskType.CAPTURE, relay, 1);
		manager.addTask(task);
		WarroomTaskPanel panel = new WarroomTaskPanel(relay);
		panel.advance(0f);
		panel.advance(0.25f);
		panel.render(100, 100, 1f, 1f);
		Sprite icon = (Sprite) field(panel, "icon");
		assertEquals(64f, icon.getWidth(), 0f);
		assertArrayEquals(new int[] {255, 255, 255}, GLContext.pixel(100, 100));
		assertArrayEquals(new int[] {255, 255, 255}, GLContext.pixel(131, 131));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(133, 100));

		GLContext.open();
		task.setUrgent(true);
		panel.advance(0f);
		panel.advance(0.25f);
		panel.render(100, 100, 1f, 1f);
		// Urgency scales the icon alpha to 0.75, which shows as a red channel of about 0.75 × 255
		// = 191 at the icon's corner.
		assertEquals(0.75f, icon.getAlphaMult(), 1e-6f);
		assertEquals(191, GLContext.pixel(100, 100)[0], 1);

		panel.renderText(100, 100, 38, 1f);
		TextLabel title = (TextLabel) field(panel, "titleText");
		assertEquals(100f, title.getX(), 0f);
		assertEquals(52f, title.getY(), 0f);
	}
}
