// Stand-in for the UI's ship bracket: holds what it is set to (size, colour, alpha, facing, what it
// shows, position).
package com.fs.starfarer.ui.brackets;

import java.awt.Color;

import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.entities.Ship;

public class ShipBracket {
	private final FleetMember member;
	private final Ship ship;
	private boolean showName = true, showBars = true, showIcons = true;
	private float alpha = 1f;
	private float width, height;
	private Color color = Color.white;
	private float facing;
	private float x, y, scale = 1f;

	public ShipBracket(FleetMember member) {
		this.member = member;
		this.ship = null;
	}

	public ShipBracket(Ship ship) {
		this.member = null;
		this.ship = ship;
	}

	public FleetMember getMember() { return member; }
	public Ship getShip() { return ship; }
	public boolean isShowName() { return showName; }
	public void setShowName(boolean showName) { this.showName = showName; }
	public boolean isShowBars() { return showBars; }
	public void setShowBars(boolean showBars) { this.showBars = showBars; }
	public boolean isShowIcons() { return showIcons; }
	public void setShowIcons(boolean showIcons) { this.showIcons = showIcons; }
	public float getAlpha() { return alpha; }
	public void setAlpha(float alpha) { this.alpha = alpha; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public void setSize(float width, float height) { this.width = width; this.height = height; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public float getFacing() { return facing; }
	public void setFacing(float facing) { this.facing = facing; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getScale() { return scale; }

	public void setPositionScaled(float x, float y, float scale) {
		this.x = x;
		this.y = y;
		this.scale = scale;
	}
}
