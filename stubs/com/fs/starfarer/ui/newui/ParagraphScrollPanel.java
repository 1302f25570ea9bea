// Stand-in for the UI framework's scrolling paragraph panel: holds its paragraphs (as text labels
// in the current font), their highlights, and a scroll offset.
package com.fs.starfarer.ui.newui;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ParagraphScrollPanel extends ScreenPanel {
	/** The scroll state. */
	public static class Scroller {
		private float maxShadowHeight;
		private float offset;
		public void setMaxShadowHeight(float h) { maxShadowHeight = h; }
		public float getMaxShadowHeight() { return maxShadowHeight; }
		public void resetOffset() { offset = 0; }
		public float getOffset() { return offset; }
		public void scroll(float amount) { offset += amount; }
	}

	private final Scroller scroller = new Scroller();
	private final List<TextLabel> paragraphs = new ArrayList<TextLabel>();
	private String font = "graphics/fonts/victor14.fnt";

	public ParagraphScrollPanel(int width, float height) {
		setSize(width, height);
	}
	public Scroller getScroller() { return scroller; }
	public List<TextLabel> getParagraphs() { return paragraphs; }
	public String getFont() { return font; }
	public void setFont(String font) { this.font = font; }
	public void setFontInsignia() { font = "graphics/fonts/insignia21LTaa.fnt"; }
	public void setFontSmallInsignia() { font = "graphics/fonts/victor14.fnt"; }

	public void addParagraph(String text, Color color) {
		TextLabel label = new TextLabel(text, font, color, true, Alignment.TL);
		label.autoSizeToWidth(getWidth());
		if (paragraphs.isEmpty()) add(label).inTL(0, 0);
		else add(label).belowLeft(paragraphs.get(paragraphs.size() - 1), 0);
		paragraphs.add(label);
	}
	public void highlightInLastPara(String[] highlights) {
		if (!paragraphs.isEmpty()) paragraphs.get(paragraphs.size() - 1).getRenderer().setHighlights(highlights);
	}
	public void setHighlightColorsInLastPara(Color[] colors) {
		if (!paragraphs.isEmpty()) paragraphs.get(paragraphs.size() - 1).getRenderer().setHighlightColors(colors);
	}
}
