// Stand-in for the game's ship shield: on or off, unfolding over time, with an arc and the effect
// changes a ship system applies.
package com.fs.starfarer.combat.systems;

import java.awt.Color;

import com.fs.starfarer.api.combat.ShieldAPI;

/**
 * Keeps the shield's on/off flag and an unfold fraction that advance moves toward 1 while on and
 * toward 0 while off, at unfoldRate (2) per second, so half a second end to end; arc, type, radius
 * and effect values are only stored as given.
 */
public class ShipShield implements ShieldAPI {
	private float arc;
	private float unfoldRate = 2f;
	private float unfold;
	private boolean on;
	private Color innerColor, ringColor;
	private float thicknessOffset, fluctuationOffset, effectLevel;

	public ShipShield(float arc) {
		this.arc = arc;
	}

	public void advance(float amount) {
		if (on) unfold = Math.min(1f, unfold + unfoldRate * amount);
		else unfold = Math.max(0f, unfold - unfoldRate * amount);
	}

	public boolean isOn() { return on; }
	public boolean isOff() { return !on; }
	public void toggleOn() { on = true; }
	public void toggleOff() { on = false; }
	public void toggle() { on = !on; }
	public float getUnfoldFraction() { return unfold; }
	public void setUnfoldFraction(float unfold) { this.unfold = unfold; }
	public float getArc() { return arc; }
	public void setArc(float arc) { this.arc = arc; }

	public void applyShieldEffects(Color inner, Color ring, float thicknessOffset, float fluctuationOffset, float level) {
		this.innerColor = inner;
		this.ringColor = ring;
		this.thicknessOffset = thicknessOffset;
		this.fluctuationOffset = fluctuationOffset;
		this.effectLevel = level;
	}

	public Color getInnerColor() { return innerColor; }
	public Color getRingColor() { return ringColor; }
	public float getThicknessOffset() { return thicknessOffset; }
	public float getFluctuationOffset() { return fluctuationOffset; }
	public float getEffectLevel() { return effectLevel; }

	private ShieldType type = ShieldType.FRONT;
	private float radius = 50f;
	private final org.lwjgl.util.vector.Vector2f location = new org.lwjgl.util.vector.Vector2f();
	private boolean toggleShield = true;
	public ShieldType getType() { return type; }
	public void setType(ShieldType type) { this.type = type; }
	public boolean isFront() { return type == ShieldType.FRONT; }
	public boolean isOmni() { return type == ShieldType.OMNI; }
	public boolean isToggle() { return toggleShield; }
	public void setToggle(boolean toggle) { this.toggleShield = toggle; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	/** The shield's centre; its ship keeps it on itself. */
	public org.lwjgl.util.vector.Vector2f getLocation() { return location; }
	/** Seconds from down to fully up. */
	public float getUnfoldTime() { return 1f / unfoldRate; }
}
