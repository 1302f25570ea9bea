// Stand-in for the campaign economy's export share of one market.
package com.fs.starfarer.campaign.econ.reach;

public class MarketShareData {
	private float exportMarketShare;
	private boolean sourceIsIllegal;
	public float getExportMarketShare() { return exportMarketShare; }
	public void setExportMarketShare(float share) { exportMarketShare = share; }
	public boolean isSourceIsIllegal() { return sourceIsIllegal; }
	public void setSourceIsIllegal(boolean illegal) { sourceIsIllegal = illegal; }
}
