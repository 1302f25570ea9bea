// Stand-in for the game's engine glow: per-slot glow levels of a ship's engines, and the glow
// colour and size changes a ship system sets on them.
package com.fs.starfarer.combat.entities;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import com.fs.starfarer.loading.specs.EngineSlot;

public class EngineGlow implements com.fs.starfarer.renderers.TrailSource {
	public static class SlotState {
		public float level;
	}

	private final Map<EngineSlot, SlotState> states = new HashMap<EngineSlot, SlotState>();
	private boolean systemEngineOn;
	private boolean systemEngineVisible = true;
	private boolean hiddenNozzles;
	private Object glowSource;
	private Color glowColor;
	private Color contrailColor;
	private float glowLevel;
	private float glowMaxBlend;
	private float lengthMult, widthMult, glowMult;

	public SlotState getSlotState(EngineSlot slot) {
		SlotState s = states.get(slot);
		if (s == null) {
			s = new SlotState();
			states.put(slot, s);
		}
		return s;
	}

	public boolean isSystemEngineOn() { return systemEngineOn; }
	public void setSystemEngineOn(boolean on) { systemEngineOn = on; }
	public boolean isSystemEngineVisible() { return systemEngineVisible; }
	public void setSystemEngineVisible(boolean visible) { systemEngineVisible = visible; }

	public boolean isSystemGlowActive() {
		return glowSource != null && glowLevel > 0;
	}

	public void setGlow(Object source, Color color, Color contrailColor, float level, float maxBlend) {
		this.glowSource = source;
		this.glowColor = color;
		this.contrailColor = contrailColor;
		this.glowLevel = level;
		this.glowMaxBlend = maxBlend;
	}

	public Color getGlowColor() { return glowColor; }
	public Color getContrailColor() { return contrailColor; }
	public float getGlowLevel() { return glowLevel; }
	public float getGlowMaxBlend() { return glowMaxBlend; }

	public void setSizeMultipliers(Object source, float lengthMult, float widthMult, float glowMult) {
		this.lengthMult = lengthMult;
		this.widthMult = widthMult;
		this.glowMult = glowMult;
	}

	public float getLengthMult() { return lengthMult; }
	public float getWidthMult() { return widthMult; }
	public float getGlowMult() { return glowMult; }

	public boolean isHiddenNozzles() { return hiddenNozzles; }
	public void setHiddenNozzles(boolean hiddenNozzles) { this.hiddenNozzles = hiddenNozzles; }

	private float pulse;
	/** Flares the glow at full for a moment; it dies down as the pulse is read off. */
	public void pulse() { pulse = 1f; }
	public float getPulse() { return pulse; }
	public void advancePulse(float amount) { pulse = Math.max(0f, pulse - amount * 4f); }

	// As a trail source: the flame and flame-core images, tinted by the glow and contrail colours (a plain orange and white when unset).
	public com.fs.graphics.Texture getPrimaryTexture() { return com.fs.graphics.TextureLoader.load("graphics/fx/engineflame32.png"); }
	public com.fs.graphics.Texture getSecondaryTexture() { return com.fs.graphics.TextureLoader.load("graphics/fx/engineflamecore32.png"); }
	public Color getPrimaryColor() { return glowColor != null ? glowColor : new Color(255, 125, 25, 255); }
	public Color getSecondaryColor() { return contrailColor != null ? contrailColor : new Color(255, 255, 255, 128); }
}
