// Stand-in for the engine's shared colour holder: one colour that can be swapped in place.
package com.fs.starfarer.renderers.color;

import java.awt.Color;

public class ColorHolder {
	private Color color;

	public ColorHolder(Color color) {
		this.color = color;
	}

	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
}
