// Stand-in for the graphics library's fader: a brightness in [0, 1] that moves linearly toward 1
// (fading in) or 0 (fading out) over the set durations as it is advanced.
package com.fs.graphics.util;

public class Fader {
	private float brightness;
	private float durationIn;
	private float durationOut;
	/** 1 while fading in, -1 while fading out, 0 when neither has been asked for. */
	private int direction = 0;

	/** Starts at the given brightness, taking the same time to fade either way. */
	public Fader(float brightness, float duration) {
		this(brightness, duration, duration);
	}

	public Fader(float brightness, float durationIn, float durationOut) {
		this.brightness = brightness;
		this.durationIn = durationIn;
		this.durationOut = durationOut;
	}

	/** bounceDown: on reaching 1 it starts fading out (bounces back down); bounceUp: on reaching 0 it starts fading in. */
	public Fader(float brightness, float durationIn, float durationOut, boolean bounceUp, boolean bounceDown) {
		this(brightness, durationIn, durationOut);
		this.bounceUp = bounceUp;
		this.bounceDown = bounceDown;
	}

	private boolean bounceUp = false;
	private boolean bounceDown = false;

	public void setBounce(boolean up, boolean down) {
		bounceUp = up;
		bounceDown = down;
	}

	public void setBounceUp(boolean bounceUp) {
		this.bounceUp = bounceUp;
	}

	public void setBounceDown(boolean bounceDown) {
		this.bounceDown = bounceDown;
	}

	public void setDurationIn(float durationIn) {
		this.durationIn = durationIn;
	}

	public void setDurationOut(float durationOut) {
		this.durationOut = durationOut;
	}

	/** A whole in-and-out cycle lasting total, of which upward is the fade in. */
	public void setDuration(float total, float upward) {
		durationIn = upward;
		durationOut = total - upward;
	}

	public void forceIn() {
		brightness = 1f;
	}

	public boolean isFadingIn() {
		return direction > 0 && brightness < 1f;
	}

	public boolean isFadingOut() {
		return direction < 0 && brightness > 0f;
	}

	public boolean isFadedIn() {
		return brightness >= 1f;
	}

	public boolean isFadedOut() {
		return brightness <= 0f;
	}

	public void fadeIn() {
		direction = 1;
	}

	public void fadeOut() {
		direction = -1;
	}

	public void forceOut() {
		brightness = 0f;
	}

	public void advance(float amount) {
		if (direction > 0) {
			brightness = durationIn <= 0 ? 1f : brightness + amount / durationIn;
		} else if (direction < 0) {
			brightness = durationOut <= 0 ? 0f : brightness - amount / durationOut;
		}
		if (brightness > 1f) brightness = 1f;
		if (brightness < 0f) brightness = 0f;
		if (direction > 0 && brightness >= 1f && bounceDown) direction = -1;
		else if (direction < 0 && brightness <= 0f && bounceUp) direction = 1;
	}

	public float getBrightness() {
		return brightness;
	}
}
