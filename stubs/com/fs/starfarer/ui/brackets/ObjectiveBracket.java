// Stand-in for the UI's objective bracket: holds its objective and the size, colour and position
// it is set to.
package com.fs.starfarer.ui.brackets;

import java.awt.Color;

import com.fs.starfarer.combat.entities.BattleObjective;

public class ObjectiveBracket {
	private final BattleObjective objective;
	private float width, height;
	private Color color = Color.white;
	private float x, y, scale = 1f;

	public ObjectiveBracket(BattleObjective objective) {
		this.objective = objective;
	}

	public BattleObjective getObjective() { return objective; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public void setSize(float width, float height) { this.width = width; this.height = height; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getScale() { return scale; }

	public void setPositionScaled(float x, float y, float scale) {
		this.x = x;
		this.y = y;
		this.scale = scale;
	}
}
