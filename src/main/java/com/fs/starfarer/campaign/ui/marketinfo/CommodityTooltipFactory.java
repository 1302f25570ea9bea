/*
 * Builds market-info UI pieces for a commodity: rows that put an icon beside a wrapped text label,
 * and hover tooltips describing the commodity and its exports. Both row builders place the icon at
 * the left middle, wrap the label to the width left beside it, then grow the panel so the label
 * fits. Each tooltip reads the commodity's market inside createImpl, so its figures reflect the
 * state when it is built.
 */
package com.fs.starfarer.campaign.ui.marketinfo;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;
import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.loading.Description;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.campaign.econ.CommodityOnMarket;
import com.fs.starfarer.campaign.econ.reach.CommodityMarketData;
import com.fs.starfarer.campaign.econ.reach.MarketShareData;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.impl.StandardTooltipV2Expandable;

import java.awt.Color;

public class CommodityTooltipFactory {

	public static ScreenPanel createCommodityRow(CommodityOnMarketAPI comm, CommodityTooltip.TooltipOptions options, 
			  String label,  
			  float w, float h) {
		ScreenPanel panel = new ScreenPanel();
		panel.setSize(w, h);
		
		TooltipLayout tt = new TooltipLayout(null);
		// A single group for this one commodity; the cast means comm must be a CommodityOnMarket,
		// or a ClassCastException is thrown.
		tt.addGroup((CommodityOnMarket) comm, 1, 1, options, null);
		tt.autoSizeWithAdjust(h, h, h, h);
		// width of the commodity icon button, used to center it within the row height
		float adjust = h;
		for (UIComponent c : tt.getChildrenCopy()) {
			if (c instanceof Button) {
				adjust = c.getWidth();
				break;
			}
		}

		float padding = 10f;
		
		TextLabel ll = TextLabel.create(label, StarfarerSettings.TOOLTIP_FONT);
		ll.autoSizeToWidth(w - h - padding);
		
		// Centres the icon in an h-wide slot: with h 40 and an icon 30 wide, xOff is 5. The
		// label's gap subtracts xOff again, so the label starts at the layout's width plus
		// padding.
		float xOff = (h - adjust) / 2f;
		panel.add(tt).inLMid(xOff);
		panel.add(ll).rightOfMid(tt, padding - xOff);
		
		float yMod = -h/2 + ll.getLineHeight() / 2f;
		
		// Height is the label height plus (h minus one line height), at least h, plus padding.
		// With h 40 and 20-high lines, one line gives 40 + 10 = 50, and three lines give 60 + 20 +
		// 10 = 90.
		panel.setSize(w, Math.max(h, ll.getHeight() - yMod * 2f) + padding);
		
		return panel;
	}
	
	
	public static ScreenPanel createIconRow(String item, Color bg0, boolean large, String label,  
			  float w, float h) {
		ScreenPanel panel = new ScreenPanel();
		panel.setSize(w, h);
		
		IconPanel p = new IconPanel(item, bg0, large);
		
		p.setSize(h, h);
		
		float padding = 10f;
		
		TextLabel ll = TextLabel.create(label, StarfarerSettings.TOOLTIP_FONT);
		ll.autoSizeToWidth(w - h - padding);
		
		panel.add(p).inLMid(0);
		panel.add(ll).rightOfMid(p, padding);
		
		float yMod = -h/2 + ll.getLineHeight() / 2f;
		
		panel.setSize(w, Math.max(h, ll.getHeight() - yMod * 2f) + padding);
		
		return panel;
	}
	
	public static StandardTooltipV2Expandable createCommodityTooltip(final CommodityOnMarketAPI comm) {
		float width = 500f;
		return new StandardTooltipV2Expandable(width, true) {
			@Override
			public void createImpl(boolean expanded) {
				MarketAPI market = comm.getMarket();
				
				setBgAlpha(0.9f);
				
				float opad = 10f;
				
				Color color = market.getFaction().getBaseUIColor();
				
				// The title uses the owning faction's base UI colour, and the body is the first
				// text of the commodity's resource description.
				addTitle(comm.getCommodity().getName(), color);
				addPara(SpecStore.getDescription(comm.getId(), Description.Type.RESOURCE).getText1(), opad);
			}
		};
	}
	
	public static StandardTooltipV2Expandable createExportTooltip(final CommodityOnMarketAPI comm) {
		float width = 500f;
		return new StandardTooltipV2Expandable(width, false) {
			@Override
			public void createImpl(boolean expanded) {
				MarketAPI market = comm.getMarket();
				
				setBgAlpha(0.9f);

				float opad = 10f;
				float spad = 3f;
				
				FactionAPI faction = market.getFaction();
				Color color = faction.getBaseUIColor();
				Color dark = faction.getDarkUIColor();
				Color bg = faction.getGridUIColor();
				Color bright = faction.getBrightUIColor();
				
				Color gray = Misc.getGrayColor();
				
				Color highlight = Misc.getHighlightColor();
				
				addTitle(comm.getCommodity().getName(), color);
				addPara(SpecStore.getDescription(comm.getId(), Description.Type.RESOURCE).getText1(), opad);
				
				// Shipping capacity limits how many units are exported below, and the market data
				// supplies the share percentage and whether this market's source is flagged
				// illegal.
				int shipping = CommodityMarketData.getShippingCapacity(market, false);
				CommodityMarketData marketData = ((CommodityOnMarket) comm).getCommodityMarketData();
				MarketShareData shareData = marketData.getMarketShareData(comm.getMarket());

				addSectionHeading("Exports", color, dark, Alignment.MID, opad);
				
				// Cases are tested in order: nothing produced, then an illegal source that holds a
				// share but earns nothing, then the normal case, so the illegal check is reached
				// only when max supply is positive.
				if (comm.getMaxSupply() <= 0) {
					addPara("No local production to export.", opad);
				} else if (shareData.isSourceIsIllegal()) {
					addPara(market.getName() + " controls %s of the export market share for " + comm.getCommodity().getName() + ". " +
							"This trade brings in no income due to being underground.", opad, highlight,
							marketData.getExportMarketSharePercent(market) + "%");
				} else {
					int incomePerDay = comm.getExportIncome();
					// Exports are the smaller of shipping capacity and max supply; with capacity 5
					// and supply 8, 5 units are exported, diff below is 3, and the accessibility
					// paragraph is added.
					int exports = Math.min(shipping, comm.getMaxSupply());
					String income = Misc.getDGSCredits(incomePerDay);
					String units = "units";
					if (exports == 1) units = "unit";
					addPara(market.getName() + " is exporting %s " + units + " of " + comm.getCommodity().getName() + " " +
							"and controls %s of the global market share. Exports bring in %s per month.", opad, highlight,
							"" + exports, marketData.getExportMarketSharePercent(market) + "%",
							income);
					int diff = comm.getMaxSupply() - exports;
					if (diff > 0) {
						addPara("Exports are reduced by %s due to insufficient accessibility.", opad, 
								Misc.getNegativeHighlightColor(), 
								"" + diff, income);
					}
					addPara("Increasing production and colony accessibility will both increase the export market share and income.", 
							gray, opad);
				}
			}
		};
	}
	
	/**
	 * industry must be set before any method is called, since all three delegate to it, and the
	 * captions use its current name at call time.
	 */
	public static class IndustryInfo {
		public Industry industry;
		public int amount;
		public MarketAPI getMarket() {
			return industry.getMarket();
		}
		public String getProducedText() {
			return "Produced by " + industry.getCurrentName();
		}
		
		public String getNeededText() {
			return "Needed by " + industry.getCurrentName();
		}
	}
}
