// Stand-in for the UI framework's tooltip builder: paragraphs and buttons are stacked top-down in
// the order they are added, in the current font and bullet prefix.
package com.fs.starfarer.ui.impl;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.UIComponent;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TooltipMaker extends ScreenPanel implements TooltipMakerAPI {
	private String font = "graphics/fonts/victor14.fnt";
	private String bullet = null;
	private final List<UIComponent> items = new ArrayList<UIComponent>();

	public TooltipMaker(float width, float height) {
		setSize(width, height);
	}
	public List<UIComponent> getItems() { return items; }

	private void stack(UIComponent c, float pad) {
		if (items.isEmpty()) add(c).inTL(0, pad);
		else add(c).belowLeft(items.get(items.size() - 1), pad);
		items.add(c);
	}
	public LabelAPI addPara(String text, Color color, float pad) {
		TextLabel label = new TextLabel(bullet == null ? text : bullet + text, font, color, true, Alignment.TL);
		label.autoSizeToWidth(getWidth());
		stack(label, pad);
		return label;
	}
	public LabelAPI addPara(String text, float pad) {
		return addPara(text, Color.white, pad);
	}
	/** Each %s takes the next highlight, drawn in the highlight colour. */
	public LabelAPI addPara(String format, float pad, Color color, Color highlight, String... highlights) {
		TextLabel label = (TextLabel) addPara(String.format(format, (Object[]) highlights), color, pad);
		label.setHighlightColor(highlight);
		label.getRenderer().setHighlights(highlights);
		return label;
	}
	public String getFont() { return font; }
	public void setParaSmallInsignia() { font = "graphics/fonts/victor10.fnt"; }
	public void setParaFontDefault() { font = "graphics/fonts/victor14.fnt"; }
	public void setParaInsigniaLarge() { font = "graphics/fonts/insignia21LTaa.fnt"; }
	public void setBulletedListMode(String prefix) { bullet = prefix; }
	/**
	 * The base and dark colours are ignored here, so the button keeps no colours. The game's
	 * addButton uses them to colour the button.
	 */
	public ButtonAPI addButton(String text, Object id, Color base, Color dark, float width, float height, float pad) {
		Button button = new Button(null, null);
		button.setText(text);
		button.setCustomData(id);
		button.setSize(width, height);
		stack(button, pad);
		return button;
	}
}
