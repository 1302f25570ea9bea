// Stand-in for the command screen's hull mod row: the mod's name and design type, and a toggle
// that makes it a priority hull mod of the player faction.
package com.fs.starfarer.campaign.command;

import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.ui.ColumnHeader;
import com.fs.starfarer.campaign.ui.TableRow;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.ui.Button;

public class HullmodRow extends TableRow {
	private final String hullModId;
	private final Button button = new Button(null, null);

	public HullmodRow(ColumnHeader header, String hullModId) {
		super(header, hullModId);
		this.hullModId = hullModId;
	}
	private HullModSpec spec() { return SpecStore.getSpec(HullModSpec.class, hullModId); }
	public String getHullModId() { return hullModId; }
	public String getNameString() { return spec().getDisplayName(); }
	public String getTechString() { return spec().getManufacturer() == null ? "" : spec().getManufacturer(); }
	public boolean isBlueprintEnabled() {
		return CampaignEngine.getInstance().getPlayerFaction().getPriorityHullMods().contains(hullModId);
	}
	public void setBlueprintEnabled(boolean enabled) {
		if (enabled) CampaignEngine.getInstance().getPlayerFaction().addPriorityHullMod(hullModId);
		else CampaignEngine.getInstance().getPlayerFaction().removePriorityHullMod(hullModId);
	}
	public Button getButton() { return button; }
}
