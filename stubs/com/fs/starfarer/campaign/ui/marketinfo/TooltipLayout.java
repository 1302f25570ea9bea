// Stand-in for the market info layout of commodity icons: one icon button (ICON_SIZE square) per
// commodity in a group, in a row, and the layout sized to fit them.
package com.fs.starfarer.campaign.ui.marketinfo;

import com.fs.starfarer.campaign.econ.CommodityOnMarket;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.UIComponent;

public class TooltipLayout extends ScreenPanel {
	public static final float ICON_SIZE = 30f;
	private final Object data;
	private UIComponent last;

	public TooltipLayout(Object data) {
		this.data = data;
	}
	public void addGroup(CommodityOnMarket commodity, int cols, int rows, CommodityTooltip.TooltipOptions options, Object extra) {
		for (int i = 0; i < cols * rows; i++) {
			Button icon = new Button(null, null);
			icon.setCustomData(commodity);
			if (last == null) add(icon).setSize(ICON_SIZE, ICON_SIZE).inLMid(0);
			else add(icon).setSize(ICON_SIZE, ICON_SIZE).rightOfMid(last, 0);
			last = icon;
		}
	}
	/** Wide enough for the icons, at least minW by minH and at most maxW by maxH. */
	public void autoSizeWithAdjust(float minW, float minH, float maxW, float maxH) {
		float w = getChildrenCopy().size() * ICON_SIZE;
		setSize(Math.min(maxW, Math.max(minW, w)), Math.min(maxH, Math.max(minH, ICON_SIZE)));
	}
}
