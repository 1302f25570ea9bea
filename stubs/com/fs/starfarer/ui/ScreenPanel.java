// Stand-in for the UI framework's panel: holds its children, placed as add(...) says; advance,
// render and input go to the hooks and then to the children.
package com.fs.starfarer.ui;

import com.fs.starfarer.util.input.InputEvent;
import com.fs.starfarer.util.input.InputEventList;

import java.util.ArrayList;
import java.util.List;

public class ScreenPanel extends UIComponent {
	private final List<UIComponent> children = new ArrayList<UIComponent>();

	public ScreenPanel() {
	}

	public UIPosition add(UIComponent child) {
		if (!children.contains(child)) children.add(child);
		UIPosition pos = child.getPosition();
		pos.setParent(this);
		return pos;
	}
	public void remove(UIComponent child) {
		children.remove(child);
	}
	public void clearChildren() {
		children.clear();
	}
	public List<UIComponent> getChildrenCopy() {
		return new ArrayList<UIComponent>(children);
	}

	@Override
	public void advance(float amount) {
		advanceImpl(amount);
	}
	protected void advanceImpl(float amount) {
		for (UIComponent c : getChildrenCopy()) c.advance(amount);
	}
	@Override
	public void render(float alphaMult) {
		renderImpl(alphaMult * opacity);
	}
	protected void renderImpl(float alphaMult) {
		for (UIComponent c : getChildrenCopy()) c.render(alphaMult);
	}
	@Override
	public void processInput(InputEventList events) {
		processInputImpl(events);
	}
	/** Hands each unconsumed event to processInputImpl(InputEvent), then the list to the children. */
	protected void processInputImpl(InputEventList events) {
		for (InputEvent event : events) {
			if (!event.isConsumed()) processInputImpl(event);
		}
		for (UIComponent c : getChildrenCopy()) c.processInput(events);
	}
	protected void processInputImpl(InputEvent event) {
	}
}
