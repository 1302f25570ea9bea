// Stand-in for the graphics library's one-line text drawer: a text in a font, colour and alpha,
// drawn as a TextLabel draws it with (x, y) its top left.
package com.fs.graphics.text;

import java.awt.Color;

public class StringRenderer {
	private TextLabel label;

	public StringRenderer(String text, String fontPath) {
		label = new TextLabel(text, fontPath);
		label.setEnabled(true);
	}

	public void setColor(Color color) { label.setColor(color); }
	public void setText(String text) { label.setText(text); }
	public String getText() { return label.getText(); }
	public void setAlpha(float alpha) { label.setAlpha(alpha); }

	public void render(float x, float y) {
		label.draw(x, y);
	}
}
