// Stand-in for the UI framework's base component: it keeps its place in a parent panel through a
// UIPosition, plus opacity, and does no drawing of its own.
package com.fs.starfarer.ui;

import com.fs.starfarer.util.input.InputEventList;

public class UIComponent implements UIElement {
	private UIPosition position;
	protected float opacity = 1f;

	public UIPosition getPosition() {
		if (position == null) position = new UIPosition(this);
		return position;
	}
	public float getX() { return getPosition().getX(); }
	public float getY() { return getPosition().getY(); }
	public float getWidth() { return getPosition().getWidth(); }
	public float getHeight() { return getPosition().getHeight(); }
	public float getCenterX() { return getX() + getWidth() / 2f; }
	public float getCenterY() { return getY() + getHeight() / 2f; }

	public UIPosition setSize(float width, float height) {
		return getPosition().setSize(width, height);
	}
	/** Takes the other component's place and size. */
	public void set(UIComponent other) {
		getPosition().setLocation(other.getX(), other.getY());
		setSize(other.getWidth(), other.getHeight());
	}
	/** True if (x, y) lies inside this rectangle grown by the four margins. */
	public boolean containsLocation(float x, float y, float left, float right, float below, float above) {
		return x >= getX() - left && x <= getX() + getWidth() + right &&
				y >= getY() - below && y <= getY() + getHeight() + above;
	}
	public void sizeChanged(float newWidth, float newHeight) {
	}
	public float getOpacity() { return opacity; }
	public void setOpacity(float opacity) { this.opacity = opacity; }

	public void advance(float amount) {
	}
	public void render(float alphaMult) {
	}
	public void processInput(InputEventList events) {
	}
	public void pack() {
	}
}
