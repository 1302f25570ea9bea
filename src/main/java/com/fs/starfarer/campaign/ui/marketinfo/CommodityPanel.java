/*
 * A table row for a commodity; the constructor only passes the table and row data to TableRow, so
 * every declared field keeps its Java default of null, false or zero.
 */
package com.fs.starfarer.campaign.ui.marketinfo;

import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.campaign.ui.UITable;
import com.fs.starfarer.campaign.ui.TableRow;

public class CommodityPanel extends TableRow {
	public static boolean SHOW_EXTRA = false;
	
	private TooltipLayout layout;
	private CommodityOnMarketAPI commodity;
	private MarketAPI market;
	private IconPanel icon;
	private boolean floating;
	private int count;
	
	
	private boolean isSelected = false;
	
	public CommodityPanel(UITable table, Object data) {
		super(table, data);
	}
	
}
