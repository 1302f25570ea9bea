/*
 * Adapts a ButtonView to Button.Clickable by copying position, glow, disabled, checked and state
 * from the caller into the view. render copies these values and then draws. updateState copies
 * the same values without drawing, and advanceAnimation only steps the animation. A ButtonBase
 * view can turn either of those two off with its shouldUpdate and shouldAdvance flags. Input is
 * passed straight through to the view.
 */
package com.fs.starfarer.ui;

import com.fs.starfarer.util.input.InputEventList;

import java.awt.Color;
import java.util.List;

public class ButtonWrapper implements Button.Clickable {

	/**
	 * Receives everything the wrapper pushes; getPosition must return a component the wrapper can
	 * overwrite with set.
	 */
	public static interface ButtonView {
		public void setGlowAmount(float amount);
		public void setState(ButtonStates.ButtonState state);
		public void setChecked(boolean isChecked);
		public void setDisabled(boolean isDisabled);
		public UIComponent getPosition();
		public void render(float alphaMult);
		public void pack();
		public void advance(float amount);
		public void processInput(InputEventList events);
	}
	
	/**
	 * Keeps pushed values in plain fields for subclasses to read when drawing; shouldUpdate and
	 * shouldAdvance both start true.
	 */
	public static class ButtonBase extends ScreenPanel implements ButtonView {
		protected float glowAmount;
		protected boolean isDisabled;
		protected boolean isChecked;
		protected ButtonStates.ButtonState state;
		protected Button button;

		protected boolean shouldUpdate = true;
		protected boolean shouldAdvance = true;
		
		public List<Button> getButtonsWithinButton() {
			return null;
		}
		
		public float getGlowAmount() {
			return glowAmount;
		}
		public void setGlowAmount(float glowAmount) {
			this.glowAmount = glowAmount;
		}
		public boolean isDisabled() {
			return isDisabled;
		}
		public void setDisabled(boolean isDisabled) {
			this.isDisabled = isDisabled;
		}
		public boolean isChecked() {
			return isChecked;
		}
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		public ButtonStates.ButtonState getState() {
			return state;
		}
		public void setState(ButtonStates.ButtonState state) {
			this.state = state;
		}

		public Button getButton() {
			return button;
		}
		public void setButton(Button button) {
			this.button = button;
		}
	}

	private static Color DEFAULT_COLOR = new Color(125, 125, 125, 255);
	private ButtonView button;
	
	public ButtonWrapper(ButtonView button) {
		this.button = button;
		// pack is called once here, and the wrapper never calls it again.
		button.pack();
	}
	
	@Override
	public void render(UIComponent pos, float alphaMult, float glowAmount, boolean isDisabled, boolean isChecked, ButtonStates.ButtonState state) {
		// Unlike updateState, this path ignores shouldUpdate, so a render always applies the
		// latest values first.
		button.getPosition().set(pos);
		button.setChecked(isChecked);
		button.setDisabled(isDisabled);
		button.setGlowAmount(glowAmount);
		button.setState(state);
		
		button.render(alphaMult);
	}
	public void updateState(UIComponent pos, float glowAmount, boolean isDisabled, boolean isChecked, ButtonStates.ButtonState state) {
		// Only ButtonBase views can opt out; any other view is always updated.
		if ((button instanceof ButtonBase) && !((ButtonBase) button).shouldUpdate) return;
		
		button.getPosition().set(pos);
		button.setChecked(isChecked);
		button.setDisabled(isDisabled);
		button.setGlowAmount(glowAmount);
		button.setState(state);
	}
	
	public void advanceAnimation(float amount) {
		if ((button instanceof ButtonBase) && !((ButtonBase) button).shouldAdvance) return;
		
		button.advance(amount);
	}
	
	public ButtonView getView() {
		return button;
	}
	
	@Override
	public void processInput(InputEventList events) {
		button.processInput(events);
	}
}
