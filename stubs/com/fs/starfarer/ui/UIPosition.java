// Stand-in for the UI framework's placement of a component: its size, and the placement call made
// (in its parent or beside another component), worked out whenever the position is read.
package com.fs.starfarer.ui;

import com.fs.starfarer.api.ui.PositionAPI;

public class UIPosition extends UIComponent implements PositionAPI {
	private enum Anchor { NONE, TL, TR, BL, BR, TMID, LMID, MID, LEFT_OF_MID, RIGHT_OF_MID, RIGHT_OF_TOP, BELOW_LEFT }

	private final UIComponent owner;
	private UIComponent parent;
	private Anchor anchor = Anchor.NONE;
	private UIComponent other;
	private float a, b;
	private float baseX, baseY, width, height;
	private float xOffset, yOffset;

	public UIPosition(UIComponent owner) {
		this.owner = owner;
	}
	@Override
	public UIPosition getPosition() { return this; }
	public UIComponent getOwner() { return owner; }
	public UIComponent getParent() { return parent; }
	public void setParent(UIComponent parent) { this.parent = parent; }

	@Override
	public UIPosition setSize(float width, float height) {
		this.width = width;
		this.height = height;
		if (owner != null) owner.sizeChanged(width, height);
		return this;
	}
	public UIPosition setLocation(float x, float y) {
		anchor = Anchor.NONE;
		baseX = x;
		baseY = y;
		return this;
	}
	@Override
	public float getWidth() { return width; }
	@Override
	public float getHeight() { return height; }

	private UIPosition place(Anchor anchor, UIComponent other, float a, float b) {
		this.anchor = anchor;
		this.other = other;
		this.a = a;
		this.b = b;
		return this;
	}
	public UIPosition inTL(float x, float y) { return place(Anchor.TL, null, x, y); }
	public UIPosition inTR(float x, float y) { return place(Anchor.TR, null, x, y); }
	public UIPosition inBL(float x, float y) { return place(Anchor.BL, null, x, y); }
	public UIPosition inBR(float x, float y) { return place(Anchor.BR, null, x, y); }
	public UIPosition inTMid(float pad) { return place(Anchor.TMID, null, 0, pad); }
	public UIPosition inLMid(float pad) { return place(Anchor.LMID, null, pad, 0); }
	public UIPosition inMid() { return place(Anchor.MID, null, 0, 0); }
	public UIPosition leftOfMid(UIComponent other, float pad) { return place(Anchor.LEFT_OF_MID, other, pad, 0); }
	public UIPosition rightOfMid(UIComponent other, float pad) { return place(Anchor.RIGHT_OF_MID, other, pad, 0); }
	public UIPosition rightOfTop(UIComponent other, float pad) { return place(Anchor.RIGHT_OF_TOP, other, pad, 0); }
	public UIPosition belowLeft(UIComponent other, float pad) { return place(Anchor.BELOW_LEFT, other, 0, pad); }
	public UIPosition setXAlignOffset(float offset) { xOffset = offset; return this; }
	public UIPosition setYAlignOffset(float offset) { yOffset = offset; return this; }

	private float px() { return parent == null ? 0 : parent.getX(); }
	private float py() { return parent == null ? 0 : parent.getY(); }
	private float pw() { return parent == null ? 0 : parent.getWidth(); }
	private float ph() { return parent == null ? 0 : parent.getHeight(); }

	@Override
	public float getX() {
		float x;
		switch (anchor) {
		case TL: case BL: case LMID: x = px() + a; break;
		case TR: case BR: x = px() + pw() - a - width; break;
		case TMID: case MID: x = px() + (pw() - width) / 2f; break;
		case LEFT_OF_MID: x = other.getX() - a - width; break;
		case RIGHT_OF_MID: case RIGHT_OF_TOP: x = other.getX() + other.getWidth() + a; break;
		case BELOW_LEFT: x = other.getX(); break;
		default: x = baseX;
		}
		return x + xOffset;
	}
	@Override
	public float getY() {
		float y;
		switch (anchor) {
		case TL: case TR: case TMID: y = py() + ph() - b - height; break;
		case BL: case BR: y = py() + b; break;
		case LMID: case MID: y = py() + (ph() - height) / 2f; break;
		case LEFT_OF_MID: case RIGHT_OF_MID: y = other.getY() + (other.getHeight() - height) / 2f; break;
		case RIGHT_OF_TOP: y = other.getY() + other.getHeight() - height; break;
		case BELOW_LEFT: y = other.getY() - b - height; break;
		default: y = baseY;
		}
		return y + yOffset;
	}
}
