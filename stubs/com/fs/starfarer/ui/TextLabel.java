// Stand-in for the UI framework's text label: text, font, colours, alignment, sized with plain
// metrics (line height from the font name's size, characters half as wide), word-wrapped to a width.
package com.fs.starfarer.ui;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.LabelAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLabel extends UIComponent implements LabelAPI {
	/** The label's text drawing settings. */
	public class Renderer {
		private Color highlightColor;
		private Color[] highlightColors;
		private String[] highlights;
		private boolean renderFlag;
		public Color getHighlightColor() { return highlightColor; }
		public void setHighlightColor(Color c) { highlightColor = c; }
		public Color[] getHighlightColors() { return highlightColors; }
		public void setHighlightColors(Color[] c) { highlightColors = c; }
		public String[] getHighlights() { return highlights; }
		public void setHighlights(String[] h) { highlights = h; }
		public boolean getRenderFlag() { return renderFlag; }
		public void setRenderFlag(boolean f) { renderFlag = f; }
		private boolean shadow;
		public boolean isShadow() { return shadow; }
		public void setShadow(boolean shadow) { this.shadow = shadow; }
		public float getTextHeight() { return lines.size() * getLineHeight(); }
		public float getTextWidth() { return widest(); }
	}

	private String text;
	private String font;
	private Color color;
	private Color additiveColor;
	private Alignment alignment;
	private final Renderer renderer = new Renderer();
	private List<String> lines = new ArrayList<String>();

	public TextLabel(String text, String font, Color color, boolean unused, Alignment alignment) {
		this.font = font;
		this.color = color;
		this.alignment = alignment;
		setText(text);
	}
	public TextLabel(String text, String font) {
		this(text, font, Color.white, true, Alignment.TL);
	}
	public static TextLabel create(String text, String font) {
		return new TextLabel(text, font, Color.white, true, Alignment.TL);
	}

	public String getText() { return text; }
	public void setText(String text) {
		this.text = text == null ? "" : text;
		lines = new ArrayList<String>();
		for (String line : this.text.split("\n", -1)) lines.add(line);
	}
	public String getFont() { return font; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public Color getAdditiveColor() { return additiveColor; }
	public void setAdditiveColor(Color additiveColor) { this.additiveColor = additiveColor; }
	public Alignment getAlignment() { return alignment; }
	public void setAlignment(Alignment alignment) { this.alignment = alignment; }
	public Renderer getRenderer() { return renderer; }
	public void setHighlightColor(Color color) { renderer.setHighlightColor(color); }
	/** Highlights the last place the text appears. */
	public void highlightLast(String part) { renderer.setHighlights(new String[] {part}); }
	public List<String> getLines() { return lines; }

	/**
	 * The line height comes from the first run of digits in the font's file name, or 15 when there
	 * is none, and each character counts as half that wide. The game's label measures text with
	 * the loaded font instead, so sizes and wrapping here only approximate it.
	 */
	public float getLineHeight() {
		Matcher m = Pattern.compile("(\\d+)").matcher(font == null ? "" : font.substring(font.lastIndexOf('/') + 1));
		return m.find() ? Float.parseFloat(m.group(1)) : 15f;
	}
	private float charWidth() { return getLineHeight() / 2f; }
	private float widest() {
		float max = 0;
		for (String line : lines) max = Math.max(max, line.length() * charWidth());
		return max;
	}

	/** Sizes the label to its text as written. */
	public void autoSize() {
		setText(text);
		setSize(widest(), lines.size() * getLineHeight());
	}
	/** Wraps the text on spaces to the width and takes that width and the wrapped height. */
	public void autoSizeToWidth(float width) {
		List<String> wrapped = new ArrayList<String>();
		int max = Math.max(1, (int) (width / charWidth()));
		for (String para : text.split("\n", -1)) {
			String line = "";
			for (String word : para.split(" ")) {
				String next = line.isEmpty() ? word : line + " " + word;
				if (next.length() > max && !line.isEmpty()) {
					wrapped.add(line);
					line = word;
				} else {
					line = next;
				}
			}
			wrapped.add(line);
		}
		lines = wrapped;
		setSize(width, lines.size() * getLineHeight());
	}
}
