// Stand-in for the game API's highlight list: parts of a text and their colours.
package com.fs.starfarer.api.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class Highlights {
	private final List<String> text = new ArrayList<String>();
	private final List<Color> colors = new ArrayList<Color>();
	public void append(String part, Color color) {
		text.add(part);
		colors.add(color);
	}
	public String[] getText() { return text.toArray(new String[0]); }
	public Color[] getColors() { return colors.toArray(new Color[0]); }
}
