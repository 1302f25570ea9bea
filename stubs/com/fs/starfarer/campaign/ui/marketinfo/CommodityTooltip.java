// Stand-in for the market info commodity tooltip: the options a tooltip layout is built with.
package com.fs.starfarer.campaign.ui.marketinfo;

public class CommodityTooltip {
	/** Which parts of a commodity a layout shows. */
	public static class TooltipOptions {
		public boolean showIcon = true;
		public boolean showQuantity;
	}
}
