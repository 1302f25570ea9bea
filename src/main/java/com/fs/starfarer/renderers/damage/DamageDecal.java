/*
 * Holds the state of one hull damage mark drawn with two QuadBatch quads: a sprite whose alpha
 * follows the damage level, and an overlay whose heat glow colour is recalculated each frame.
 * Construction picks a type, a texture cell, a random angle and a size, then marks both quads
 * dirty. update() cools heat and advances a flicker phase. render() turns alpha, heat, the Grain
 * level and that phase into quad alpha and colour, and flags a quad dirty only when its value
 * changed.
 */
package com.fs.starfarer.renderers.damage;

import com.fs.graphics.QuadBatch;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class DamageDecal {

	public static final float MIN_BRIGHTNESS = 0.90f;
	public static final float maxColor = 255f;
	
	/**
	 * Heat lost per second while no heat is being added; at decayRate 1 a full 255 cools to 0 in
	 * 12.75 s.
	 */
	public static final float fadeRate = 20f;
	
	private float alpha;
	private float heat;
	private float decayRate;
	
	private QuadBatch.Quad sprite;
	private QuadBatch.Quad overlay;
	
	private float phase = 0;
	private float flickerSpeed = 0.5f;
	private float pulse = 0;
	
	private float x;
	private float y;
	private int columns;
	private int rows;
	private float angle;
    private float damage;
    
    private Grain grain;
    
    /**
     * Set by addHeat and cleared at the end of update, so heat added between two updates stops
     * cooling for the next one.
     */
    private boolean dirty = false;
    
    /**
     * Both decals must come from a constructor so that sprite, overlay and grain are set. Grain
     * goes through clone() rather than sharing the reference, and both quads are marked fully
     * dirty.
     */
    public void copyFrom(DamageDecal from) {
    	this.alpha = from.alpha;
    	this.heat = from.heat;
    	this.phase = from.phase;
    	
    	sprite.setAngle(from.sprite.getAngle());
		overlay.setAngle(from.overlay.getAngle());

		sprite.setTexCoords(from.sprite.getTexX(), from.sprite.getTexY(),
				from.sprite.getTexWidth(), from.sprite.getTexHeight());
		overlay.setTexCoords(from.overlay.getTexX(),
				from.overlay.getTexY(), from.overlay.getTexWidth(),
				from.overlay.getTexHeight());

		sprite.setSize(from.sprite.getWidth(),from.sprite.getHeight());
		overlay.setSize(from.overlay.getWidth(),
				from.overlay.getHeight());

		sprite.setColor(from.sprite.getColor()); 
		overlay.setColor(from.overlay.getColor());
		
		this.flickerSpeed = from.flickerSpeed;
		this.pulse = from.pulse;
		this.angle = from.angle;
		this.damage = from.damage;
		
		this.grain = from.grain.clone();
		
		sprite.setDirtyFlags(true, true, true);
		overlay.setDirtyFlags(true, true, true);
    }
    
    public static enum DecalType {
    	BURNS,
    	CRACKS,
    	HOLES
    }
	
	public DamageDecal(QuadBatch.Quad sprite, QuadBatch.Quad overlay, float fadeSpeed, float x, float y, int columns, int rows, float size) {
		
		// The later roll overrides the earlier one, so BURNS comes out 25%, HOLES 0.75 × 0.25 =
		// 18.75% and CRACKS 56.25%.
		DecalType type = DecalType.CRACKS;
		if (Misc.random.nextFloat() > 0.75f)
			type = DecalType.HOLES;
		if (Misc.random.nextFloat() > 0.75f)
			type = DecalType.BURNS;
		
		init(sprite, overlay, type, fadeSpeed, x, y, columns, rows, size);
	}
	public DamageDecal(QuadBatch.Quad sprite, QuadBatch.Quad overlay, DamageDecal.DecalType type, float fadeSpeed, float x, float y, int columns, int rows, float size) {
		init(sprite, overlay, type, fadeSpeed, x, y, columns, rows, size);
	}
	private void init(QuadBatch.Quad sprite, QuadBatch.Quad overlay, DecalType type, float fadeSpeed, float x, float y, int columns, int rows, float size) {
		
		this.sprite = sprite;
		this.overlay = overlay;
		
		decayRate = 1f;
		
		this.x = x;
		this.y = y;
		this.columns = columns;
		this.rows = rows;
		
		grain = new Grain();
		
		applyTexture(this.sprite, this.overlay, type);
		
		angle = Misc.random.nextFloat() * 360f;
		sprite.setAngle(angle);
		overlay.setAngle(angle);
		
		// Size 20 gives 30, raised to the floor of 40, then scaled by 1 to 1.5 into 40..60; size
		// 40 gives 60..90.
		float finalSize = size * 1.5f;
		if (finalSize < 40)
			finalSize = 40;
		finalSize *= (1f + 0.5f * Misc.random.nextFloat());
		
		sprite.setSize(finalSize, finalSize);
		overlay.setSize(finalSize, finalSize);
		
		// Range 0.25 to 1; update divides by this value, so a smaller value flickers faster.
		flickerSpeed = Misc.random.nextFloat() * .75f + 0.25f;
		
		this.sprite.setLocation(x, y);
		this.overlay.setLocation(x, y);
		
		this.sprite.setDirtyFlags(true, true, true);
		this.overlay.setDirtyFlags(true, true, true);
	}

	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public void addHeat(float heat) {
		// addHeat(40) adds 100.
		this.heat += heat * 2.5f;
		if (this.heat > 255)
			this.heat = 255;
		dirty = true;
	}
	
	public void update(float elapsed, float hullFraction, Vector2f hullPoint) {
		
		grain.advance(elapsed, (hullFraction * alpha / 255f));
		
		float fadeSpeed = 255f * (1f - hullFraction) * 0.8f;
		float minHeat = 0;
		
		// heat only cools down when none was added since the last update
		if (!dirty && heat > minHeat) {
			heat -= fadeRate * elapsed * decayRate;
			if (heat < minHeat)
				heat = minHeat;
		}
		
		
		// Elapsed 0.1 at hullFraction 0 and flickerSpeed 0.5 advances 0.4 rad; wrapping at 2π
		// keeps the phase small.
		phase += elapsed * (2 - hullFraction) / flickerSpeed;
		phase = (float) (phase % (2 * Math.PI));
		pulse = (float) Math.sin(phase);
		
		dirty = false;
	}
	
	public void render(float levelModifier) {
		// With pulse in -1..1 this stays between 0.8 and 1.0.
		float combinedLevel = MIN_BRIGHTNESS + 0.1f * pulse;
		combinedLevel *= 1f;
		if (combinedLevel < 0) return;
		float currLevel = alpha / 255f * levelModifier;
		
		// Compares first so the batch is flagged only when the alpha changes.
		if (sprite.getAlpha() != currLevel) {
			sprite.setAlpha(alpha / 255f * levelModifier);
			sprite.setDirty(true);
		}
		
		Color c = heatColor((heat + grain.getLevel()) * (combinedLevel) * levelModifier);
		if (!c.equals(overlay.getColor())) {
			overlay.setColor(c);
			overlay.setDirty(true);
		}
	}
	
	public QuadBatch.Quad getOverlay() {
		return overlay;
	}
	
	public void setHeat(float heat) {
		this.heat = heat;
		overlay.setDirty(true);
	}

	public QuadBatch.Quad getSprite() {
		return sprite;
	}
	
	public void setDamage(float damage) {
		this.damage = damage;
		// Damage 0 gives 255, 1 gives 0 and 0.4 gives 153.
		alpha = (1f - damage) * 255f;
	}
	
	public int getColumns() {
		return columns;
	}
	
	public int getRows() {
		return rows;
	}
	
	/**
	 * Caps the value at 255 and maps it to full red, green at 0.65, blue at 0.25 and alpha at the
	 * value; 200 gives (255,130,50,200). Only the top is clamped, and java.awt.Color throws
	 * IllegalArgumentException on negative components.
	 */
	private Color heatColor(float value) {
		if (value > maxColor)
			value = maxColor;
		
		return new Color(255, (int) (value * 0.65f), (int) (value * 0.25f), (int) value);
	}
	
	/**
	 * Picks a 48-pixel cell in a 256-pixel atlas. The type sets the row (BURNS 0, CRACKS 1, HOLES
	 * 2) and a coin flip sets column 0 or 1. A cell spans 0.1875 in UV, so HOLES in column 1
	 * starts at (0.1875, 0.375). A null type keeps cell (0, 0).
	 */
	public static void applyTexture(QuadBatch.Quad sprite, QuadBatch.Quad overlay, DecalType type) {
		float width = 256;
		float height = 256;
		
		float cellWidth = 48;
		float cellHeight = 48;
		
		int tx = 0;
		int ty = 0;
		
		float tu = tx / width;
		float tv = ty / height;
		float tex_w = cellWidth / width;
		float tex_h = cellHeight / height;
		
		if (type == DecalType.BURNS) {
			// burns
			if (Misc.random.nextFloat() > 0.5f) {
				tu = tx / width;
				tv = ty / height;
			} else {
				tu = (tx + cellWidth) / width;
				tv = ty / height;
			}
		}
		else if (type == DecalType.CRACKS) {	
			// cracks
			if (Misc.random.nextFloat() > 0.5f) {
				tu = tx / width;
				tv = (ty + cellHeight) / height;
			} else {
				tu = (tx + cellWidth) / width;
				tv = (ty + cellHeight) / height;
			}
		}
		else if (type == DecalType.HOLES) {
			// holes
			if (Misc.random.nextFloat() > 0.5f) {
				tu = tx / width;
				tv = (ty + cellHeight * 2) / height;
			} else {
				tu = (tx + cellWidth) / width;
				tv = (ty + cellHeight * 2) / height;
			}
		}

		
		sprite.setTexCoords(tu, tv, tex_w, tex_h);
		overlay.setTexCoords(tu, tv, tex_w, tex_h);
	}
	
	public float getDamage() {
		return damage;
	}

	public float getAngle() {
		return angle;
	}
}
