// Stand-in for the game API's text label.
package com.fs.starfarer.api.ui;

import java.awt.Color;

public interface LabelAPI {
	public void setHighlightColor(Color color);
	public void highlightLast(String text);
}
