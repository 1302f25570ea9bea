// Stand-in for the UI framework's button: a component with a face (Clickable) that it hands its
// place, glow and state to and steps as it advances, plus text, sounds, custom data, a flash fader
// and a listener.
package com.fs.starfarer.ui;

import com.fs.graphics.util.Fader;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.util.input.InputEventList;

public class Button extends UIComponent implements ButtonAPI {
	/** The face a button draws through. */
	public static interface Clickable {
		public void render(UIComponent pos, float alphaMult, float glowAmount, boolean isDisabled, boolean isChecked, ButtonStates.ButtonState state);
		public void processInput(InputEventList events);
		public void updateState(UIComponent pos, float glowAmount, boolean isDisabled, boolean isChecked, ButtonStates.ButtonState state);
		public void advanceAnimation(float amount);
	}

	private final Clickable face;
	private final Object listener;
	private String text;
	private String pressedSound;
	private String disabledPressedSound;
	private String mouseOverSound;
	private boolean quickMode;
	private Object customData;
	private Fader flashFader;
	private boolean highlighted;
	private float glowAmount;
	private boolean disabled;
	private boolean checked;

	public Button(Clickable face, Object listener) {
		this.face = face;
		this.listener = listener;
	}
	public Clickable getFace() { return face; }
	public Object getListener() { return listener; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getButtonPressedSound() { return pressedSound; }
	public void setButtonPressedSound(String sound) { pressedSound = sound; }
	public String getButtonDisabledPressedSound() { return disabledPressedSound; }
	public void setButtonDisabledPressedSound(String sound) { disabledPressedSound = sound; }
	public String getMouseOverSound() { return mouseOverSound; }
	public void setMouseOverSound(String sound) { mouseOverSound = sound; }
	public boolean isQuickMode() { return quickMode; }
	public void setQuickMode(boolean quickMode) { this.quickMode = quickMode; }
	public Object getCustomData() { return customData; }
	public void setCustomData(Object customData) { this.customData = customData; }
	public boolean isDisabled() { return disabled; }
	public void setEnabled(boolean enabled) { disabled = !enabled; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
	public boolean isHighlighted() { return highlighted; }
	public void highlight() { highlighted = true; }
	public void unhighlight() { highlighted = false; }

	/** Starts a flash that fades in over in seconds and back out over out seconds. */
	public void flash(boolean stayLit, float in, float out) {
		flashFader = new Fader(0f, in, out);
		flashFader.setBounceDown(!stayLit);
		flashFader.fadeIn();
	}
	/** Starts a default flash, or with false lets a running flash fade out and stop. */
	public void flash(boolean on) {
		if (on) {
			flash(false, 0.1f, 0.5f);
		} else if (flashFader != null) {
			flashFader.setBounceUp(false);
			flashFader.fadeOut();
		}
	}
	public Fader getFlashFader() { return flashFader; }
	private int shortcut = -1;
	public void setShortcut(int key, boolean putLast) { shortcut = key; }
	public int getShortcut() { return shortcut; }

	/** Presses the button: its listener, if an ActionListener, hears of it. */
	public void press() {
		if (!disabled && listener instanceof ActionListener) {
			((ActionListener) listener).actionPerformed(customData, this);
		}
	}

	@Override
	public void advance(float amount) {
		if (flashFader != null) flashFader.advance(amount);
		glowAmount = highlighted ? 1f : (flashFader != null ? flashFader.getBrightness() : 0f);
		if (face != null) {
			face.updateState(this, glowAmount, disabled, checked, state());
			face.advanceAnimation(amount);
		}
	}
	private ButtonStates.ButtonState state() {
		return disabled ? ButtonStates.ButtonState.DISABLED :
				highlighted ? ButtonStates.ButtonState.HIGHLIGHTED : ButtonStates.ButtonState.NORMAL;
	}
	@Override
	public void render(float alphaMult) {
		if (face != null) face.render(this, alphaMult * opacity, glowAmount, disabled, checked, state());
	}
	@Override
	public void processInput(InputEventList events) {
		if (face != null) face.processInput(events);
	}
}
