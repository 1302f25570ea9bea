// Stand-in for the engine's input event: one mouse or keyboard event with its position, value
// (button, wheel amount or key code), character, modifier flags and consumed/double-click marks.
package com.fs.starfarer.util.input;

import com.fs.starfarer.api.input.InputEventClass;
import com.fs.starfarer.api.input.InputEventType;

public class InputEvent {
	private final InputEventClass eventClass;
	private final InputEventType eventType;
	private final int x;
	private final int y;
	private final int eventValue;
	private char eventChar;
	private int dx, dy;
	private boolean shiftDown, ctrlDown, altDown;
	private boolean doubleClick;
	private boolean consumed;

	public InputEvent(InputEventClass eventClass, InputEventType eventType, int x, int y, int eventValue, char eventChar) {
		this.eventClass = eventClass;
		this.eventType = eventType;
		this.x = x;
		this.y = y;
		this.eventValue = eventValue;
		this.eventChar = eventChar;
	}

	public InputEventClass getEventClass() {
		return eventClass;
	}

	public InputEventType getEventType() {
		return eventType;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getEventValue() {
		return eventValue;
	}

	public char getEventChar() {
		return eventChar;
	}

	public void setEventChar(char eventChar) {
		this.eventChar = eventChar;
	}

	public int getDX() {
		return dx;
	}

	public void setDX(int dx) {
		this.dx = dx;
	}

	public int getDY() {
		return dy;
	}

	public void setDY(int dy) {
		this.dy = dy;
	}

	public boolean isShiftDown() {
		return shiftDown;
	}

	public void setShiftDown(boolean shiftDown) {
		this.shiftDown = shiftDown;
	}

	public boolean isCtrlDown() {
		return ctrlDown;
	}

	public void setCtrlDown(boolean ctrlDown) {
		this.ctrlDown = ctrlDown;
	}

	public boolean isAltDown() {
		return altDown;
	}

	public void setAltDown(boolean altDown) {
		this.altDown = altDown;
	}

	public boolean isDoubleClick() {
		return doubleClick;
	}

	public void setDoubleClick(boolean doubleClick) {
		this.doubleClick = doubleClick;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public void consume() {
		consumed = true;
	}

	/** Button 0 pressed. */
	public boolean isLMBDownEvent() {
		return eventType == InputEventType.MOUSE_DOWN && eventValue == 0;
	}

	/** Button 1 pressed. */
	public boolean isRMBDownEvent() {
		return eventType == InputEventType.MOUSE_DOWN && eventValue == 1;
	}

	public boolean isKeyDownEvent() {
		return eventType == InputEventType.KEY_DOWN;
	}

	public boolean isKeyUpEvent() {
		return eventType == InputEventType.KEY_UP;
	}
}
