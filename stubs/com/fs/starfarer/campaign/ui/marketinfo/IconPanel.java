// Stand-in for the market info icon: an item's icon over a background colour.
package com.fs.starfarer.campaign.ui.marketinfo;

import com.fs.starfarer.ui.UIComponent;

import java.awt.Color;

public class IconPanel extends UIComponent {
	private final String item;
	private final Color bg;
	private final boolean large;
	public IconPanel(String item, Color bg, boolean large) {
		this.item = item;
		this.bg = bg;
		this.large = large;
	}
	public String getItem() { return item; }
	public Color getBg() { return bg; }
	public boolean isLarge() { return large; }
}
