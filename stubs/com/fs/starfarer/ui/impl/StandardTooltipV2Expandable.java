// Stand-in for the UI framework's expandable tooltip: create(expanded) rebuilds it through
// createImpl; titles, paragraphs and headings are stacked top-down as text labels.
package com.fs.starfarer.ui.impl;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.ui.TextLabel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public abstract class StandardTooltipV2Expandable extends StandardTooltipV2 {
	private final float width;
	private final boolean expandable;
	private float bgAlpha = 1f;
	private final List<TextLabel> items = new ArrayList<TextLabel>();
	private final List<Float> pads = new ArrayList<Float>();

	public StandardTooltipV2Expandable(float width, boolean expandable) {
		this.width = width;
		this.expandable = expandable;
	}
	public abstract void createImpl(boolean expanded);

	public void create(boolean expanded) {
		clearChildren();
		items.clear();
		pads.clear();
		createImpl(expanded);
		float height = 0;
		for (int i = 0; i < items.size(); i++) height += pads.get(i) + items.get(i).getHeight();
		setSize(width, height);
	}
	public float getTooltipWidth() { return width; }
	public boolean isExpandable() { return expandable; }
	public float getBgAlpha() { return bgAlpha; }
	public void setBgAlpha(float bgAlpha) { this.bgAlpha = bgAlpha; }
	public List<TextLabel> getItems() { return items; }
	public List<Float> getPads() { return pads; }

	private TextLabel item(String text, String font, Color color, float pad) {
		TextLabel label = new TextLabel(text, font, color, true, Alignment.TL);
		label.autoSizeToWidth(width);
		if (items.isEmpty()) add(label).inTL(0, pad);
		else add(label).belowLeft(items.get(items.size() - 1), pad);
		items.add(label);
		pads.add(pad);
		return label;
	}
	public TextLabel addTitle(String text, Color color) {
		return item(text, "graphics/fonts/orbitron20aabold.fnt", color, 0f);
	}
	public TextLabel addPara(String text, float pad) {
		return item(text, "graphics/fonts/victor14.fnt", Color.white, pad);
	}
	public TextLabel addPara(String text, Color color, float pad) {
		return item(text, "graphics/fonts/victor14.fnt", color, pad);
	}
	/** Each %s takes the next highlight, drawn in the highlight colour. */
	public TextLabel addPara(String format, float pad, Color highlight, String... highlights) {
		TextLabel label = addPara(String.format(format, (Object[]) highlights), pad);
		label.getRenderer().setHighlightColor(highlight);
		label.getRenderer().setHighlights(highlights);
		return label;
	}
	/**
	 * The bg argument is ignored here, so a heading is only a plain label. The game's tooltip
	 * draws the heading text over a band filled with bg.
	 */
	public TextLabel addSectionHeading(String text, Color color, Color bg, Alignment alignment, float pad) {
		TextLabel label = item(text, "graphics/fonts/victor14.fnt", color, pad);
		label.setAlignment(alignment);
		return label;
	}
}
