/*
 * Checks how ButtonWrapper drives a ButtonBase view. It packs the view once when built, copies the
 * component's place, size, glow, flags and state onto the view before drawing, skips those copies
 * or the animation step while shouldUpdate or shouldAdvance is false, and passes input straight
 * through.
 */
package com.fs.starfarer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fs.starfarer.util.input.InputEventList;

public class ButtonWrapperTest {

	/** A button face that counts what the wrapper asks of it. */
	private static class CountingView extends ButtonWrapper.ButtonBase {
		int packs, advances;
		float rendered = -1;
		InputEventList input;
		public void pack() { packs++; }
		public void render(float alphaMult) { rendered = alphaMult; }
		public void advance(float amount) { advances++; }
		public void processInput(InputEventList events) { input = events; }
	}

	/** R30: packs the view once, pushes place/glow/flags/state before drawing, honours shouldUpdate/shouldAdvance, passes input on. */
	@Test
	public void testR30_wrapButtonView() {
		CountingView view = new CountingView();
		ButtonWrapper w = new ButtonWrapper(view);
		assertEquals(1, view.packs);
		assertSame(view, w.getView());

		UIComponent pos = new UIComponent();
		pos.getPosition().setSize(30, 20);
		pos.getPosition().setLocation(5, 6);
		w.render(pos, 1f, 0.5f, true, true, ButtonStates.ButtonState.PRESSED);
		assertEquals(5f, view.getX(), 0f);
		assertEquals(20f, view.getHeight(), 0f);
		assertEquals(0.5f, view.getGlowAmount(), 0f);
		assertTrue(view.isDisabled() && view.isChecked());
		assertEquals(ButtonStates.ButtonState.PRESSED, view.getState());
		assertEquals(1f, view.rendered, 0f);

		// With shouldUpdate off, the view keeps glow 0.5 and x 5 from the render above. Turning it
		// back on lets the blank component reset x to 0 and clear checked.
		view.shouldUpdate = false;
		w.updateState(new UIComponent(), 0f, false, false, ButtonStates.ButtonState.NORMAL);
		assertEquals(0.5f, view.getGlowAmount(), 0f);
		assertEquals(5f, view.getX(), 0f);
		view.shouldUpdate = true;
		w.updateState(new UIComponent(), 0f, false, false, ButtonStates.ButtonState.NORMAL);
		assertFalse(view.isChecked());
		assertEquals(0f, view.getX(), 0f);

		// Only this advance reaches the view, because shouldAdvance is cleared before the second.
		w.advanceAnimation(0.1f);
		view.shouldAdvance = false;
		w.advanceAnimation(0.1f);
		assertEquals(1, view.advances);

		InputEventList events = new InputEventList();
		w.processInput(events);
		assertSame(events, view.input);
		assertNull(view.getButtonsWithinButton());
	}
}
