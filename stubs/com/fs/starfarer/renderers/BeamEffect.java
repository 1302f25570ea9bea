// Stand-in for the engine's beam glow effect: a glow quad at a point, length by width, that stays
// while it is refreshed (setLength) and fades out once it is not.
package com.fs.starfarer.renderers;

import java.awt.Color;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.Sprite;
import com.fs.starfarer.combat.entities.CombatEntity;

public class BeamEffect {
	/** Seconds an effect stays active after its last refresh, then seconds to fade. */
	public static final float ACTIVE_TIME = 0.1f;
	public static final float FADE_TIME = 0.2f;

	private final Vector2f position;
	private final Color color;
	private final Sprite sprite;
	private float length;
	private float width = 10f;
	private float age = 0f;
	private CombatEntity entity;
	private CombatEntity target;

	public BeamEffect(float x, float y, float length, Color color) {
		this(x, y, "graphics/fx/beamcore.png", color, length);
	}

	public BeamEffect(float x, float y, String spritePath, Color color, float length) {
		position = new Vector2f(x, y);
		this.color = color;
		this.length = length;
		sprite = new Sprite(spritePath);
		sprite.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
	}

	public void update(float amount) {
		age += amount;
	}

	public boolean isActive() {
		return age < ACTIVE_TIME;
	}

	public boolean isFinished() {
		return age >= ACTIVE_TIME + FADE_TIME;
	}

	public void render(float alphaMult) {
		float b = isActive() ? 1f : Math.max(0f, 1f - (age - ACTIVE_TIME) / FADE_TIME);
		sprite.setColor(color);
		sprite.setAlphaMult(alphaMult * b);
		sprite.setSize(length, width);
		sprite.renderAtCenter(position.x, position.y);
	}

	public Vector2f getPosition() {
		return position;
	}

	public Color getColor() {
		return color;
	}

	public float getLength() {
		return length;
	}

	/** Also refreshes the effect. */
	public void setLength(float length) {
		this.length = length;
		age = 0f;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public CombatEntity getEntity() {
		return entity;
	}

	public void setEntity(CombatEntity entity) {
		this.entity = entity;
	}

	public CombatEntity getTarget() {
		return target;
	}

	public void setTarget(CombatEntity target) {
		this.target = target;
	}
}
