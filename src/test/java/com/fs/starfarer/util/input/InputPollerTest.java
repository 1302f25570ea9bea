package com.fs.starfarer.util.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

import com.fs.starfarer.api.input.InputEventType;
import com.fs.starfarer.testutil.GLContext;

/** Real X input sent through java.awt.Robot to the test window, then polled. */
public class InputPollerTest {

	private Robot robot;

	@Before
	public void setUp() throws Exception {
		GLContext.open();
		try {
			robot = new Robot();
		} catch (Exception e) {
			Assume.assumeNoException("no input robot", e);
		}
		robot.setAutoDelay(5);
		moveTo(100, 100);
		poll();
	}

	private void moveTo(int x, int y) {
		robot.mouseMove(Display.getX() + x, Display.getY() + y);
	}

	private InputEventList poll() throws Exception {
		// the robot's X events reach the window without AWT, so no waitForIdle (slow under load)
		Thread.sleep(50);
		Display.processMessages();
		return InputPoller.pollEvents();
	}

	private void click() {
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	private static com.fs.starfarer.util.input.InputEvent find(InputEventList events, InputEventType type) {
		for (com.fs.starfarer.util.input.InputEvent e : events) {
			if (e.getEventType() == type) return e;
		}
		return null;
	}

	/** R34: move first, then scroll, then buttons, then keys; a second left press within 0.5 s and 5 px is a double click. */
	@Test
	public void testR34_pollOrderAndDoubleClick() throws Exception {
		click();
		InputEventList first = poll();
		assertEquals(InputEventType.MOUSE_MOVE, first.get(0).getEventType());
		assertEquals(-1, first.get(0).getEventValue());
		assertFalse(find(first, InputEventType.MOUSE_DOWN).isDoubleClick());
		// the second press must reach a poll within 0.5 s of the first; a busy machine gets more tries
		boolean doubled = false;
		for (int i = 0; i < 5 && !doubled; i++) {
			if (i > 0) {
				Thread.sleep(600);
				click();
				poll();
			}
			click();
			doubled = find(poll(), InputEventType.MOUSE_DOWN).isDoubleClick();
		}
		assertTrue(doubled);

		Thread.sleep(600);
		robot.keyPress(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_A);
		robot.mouseWheel(1);
		click();
		InputEventList events = poll();
		assertEquals(InputEventType.MOUSE_MOVE, events.get(0).getEventType());
		assertEquals(InputEventType.MOUSE_SCROLL, events.get(1).getEventType());
		assertEquals(InputEventType.MOUSE_DOWN, events.get(2).getEventType());
		assertFalse(events.get(2).isDoubleClick()); // 0.6 s after the last press
		assertEquals(InputEventType.MOUSE_UP, events.get(3).getEventType());
		assertEquals(InputEventType.KEY_DOWN, events.get(4).getEventType());
		assertEquals(Keyboard.KEY_A, events.get(4).getEventValue());
		assertEquals(InputEventType.KEY_UP, events.get(5).getEventType());
		assertEquals(0, events.get(5).getEventChar());

		moveTo(106, 100);
		click();
		assertFalse(find(poll(), InputEventType.MOUSE_DOWN).isDoubleClick());
	}

	/** R35: modifier key events set the tracked state, which the events after them carry; releases clear it. */
	@Test
	public void testR35_modifiers() throws Exception {
		robot.keyPress(KeyEvent.VK_SHIFT);
		robot.keyPress(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_A);
		InputEventList events = poll();
		assertTrue(InputPoller.isShiftDown());
		com.fs.starfarer.util.input.InputEvent a = find(events, InputEventType.KEY_DOWN);
		assertEquals(42, a.getEventValue());
		assertFalse(a.isShiftDown()); // a modifier's own event is not marked
		assertTrue(events.get(events.size() - 1).isShiftDown());
		robot.keyRelease(KeyEvent.VK_SHIFT);
		robot.keyPress(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_A);
		events = poll();
		assertFalse(InputPoller.isShiftDown());
		assertFalse(events.get(events.size() - 1).isShiftDown());

		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_ALT);
		robot.keyPress(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_A);
		events = poll();
		assertTrue(InputPoller.isCtrlDown());
		assertTrue(InputPoller.isAltDown());
		assertTrue(events.get(events.size() - 1).isCtrlDown() && events.get(events.size() - 1).isAltDown());
		robot.keyRelease(KeyEvent.VK_ALT);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		poll();
		assertFalse(InputPoller.isCtrlDown() || InputPoller.isAltDown());
	}
}
