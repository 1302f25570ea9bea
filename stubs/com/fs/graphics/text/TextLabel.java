// Stand-in for the graphics library's text label: holds text, font, colour, scale and position;
// draws each visible character as a plain block (no glyph art) through GL11.
package com.fs.graphics.text;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

import com.fs.graphics.font.Font;

public class TextLabel {
	private Font font;
	private String text = "";
	private Color color = Color.white;
	private float alpha = 1f;
	private float scale = 1f;
	private float x, y;
	private boolean shadow = false;
	private boolean enabled = true;

	public TextLabel(Font font) {
		this.font = font;
	}

	public TextLabel(String text, String fontPath) {
		this(FontLoader.load(fontPath));
		setText(text);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setShadowEnabled(boolean shadow) {
		this.shadow = shadow;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getHeight() {
		return (font == null ? 15f : font.getHeight()) * scale;
	}

	/** Each character is given 0.6 of the line height. */
	public float getWidth() {
		return text.length() * getHeight() * 0.6f;
	}

	public void draw() {
		draw(x, y);
	}

	/** (x, y) is the top left of the text. */
	public void draw(float x, float y) {
		if (!enabled || text.isEmpty()) return;
		float h = getHeight(), cw = h * 0.6f;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		int a = Math.max(0, Math.min(255, (int) (color.getAlpha() * alpha)));
		GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) a);
		GL11.glBegin(GL11.GL_QUADS);
		for (int i = 0; i < text.length(); i++) {
			if (Character.isWhitespace(text.charAt(i))) continue;
			float l = x + i * cw + cw * 0.1f, r = l + cw * 0.8f;
			GL11.glVertex2f(l, y - h * 0.8f);
			GL11.glVertex2f(l, y - h * 0.1f);
			GL11.glVertex2f(r, y - h * 0.1f);
			GL11.glVertex2f(r, y - h * 0.8f);
		}
		GL11.glEnd();
	}

	/** Places the text with the middle of its left edge at (x, y). */
	public void setLeftMidAt(float x, float y) { setPosition(x, y + getHeight() / 2f); }
	/** Places the text with the middle of its right edge at (x, y). */
	public void setRightMidAt(float x, float y) { setPosition(x - getWidth(), y + getHeight() / 2f); }
	/** Places the text with the middle of its top edge at (x, y). */
	public void setTopMidAt(float x, float y) { setPosition(x - getWidth() / 2f, y); }
	/** Places the text with the middle of its bottom edge at (x, y). */
	public void setBottomMidAt(float x, float y) { setPosition(x - getWidth() / 2f, y + getHeight()); }
}
