// Stand-in for the core UI host's context: hands a core UI screen the cargo, fleet, hull mods,
// variants and saved variant data it was given, and the mode flags it was set up with.
package com.fs.starfarer.coreui;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.campaign.CharacterStats;
import com.fs.starfarer.campaign.fleet.CampaignFleet;
import com.fs.starfarer.campaign.fleet.FleetData;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.coreui.refit.RefitEditor;
import com.fs.starfarer.coreui.refit.auto.SavedVariantData;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the cargo and fleet from the constructor and hull mod and variant lists that start
 * empty; the name-editing, auto-save and stock-editor flags follow the campaign flag alone, and
 * notifyFleetMemberChanged does nothing.
 */
public class CoreUiContextImpl implements CoreUiContext {
	private final CargoAPI cargo;
	private final CampaignFleet fleet;
	private final boolean campaign;
	private final List<HullModSpec> hullMods = new ArrayList<HullModSpec>();
	private final List<HullVariantSpec> variants = new ArrayList<HullVariantSpec>();
	private final SavedVariantData savedVariantData = new SavedVariantData();
	private boolean dismissed;

	public CoreUiContextImpl(CargoAPI cargo, CampaignFleet fleet, boolean campaign) {
		this.cargo = cargo;
		this.fleet = fleet;
		this.campaign = campaign;
	}
	public List<HullModSpec> getAvailableHullMods() { return hullMods; }
	public CargoAPI getCargo() { return cargo; }
	public List<FleetMember> getFleetMembers() { return fleet == null ? new ArrayList<FleetMember>() : fleet.getFleetData().getMembers(); }
	public FleetData getFleetData() { return fleet == null ? null : fleet.getFleetData(); }
	public CampaignFleet getPlayerFleet() { return fleet; }
	public CharacterStats getPlayerStats() { return com.fs.starfarer.campaign.CampaignEngine.getInstance().getPlayerStats(); }
	public void notifyFleetMemberChanged(RefitEditor editor, FleetMember oldMember) {}
	public List<HullVariantSpec> getAvailableVariants() { return variants; }
	public boolean areShipNamesEditable() { return campaign; }
	public void notifyCoreUIDismissed() { dismissed = true; }
	public boolean isDismissed() { return dismissed; }
	public boolean autoSaveRefitChanges() { return campaign; }
	public boolean isCampaign() { return campaign; }
	public boolean isStockVariantEditor() { return !campaign; }
	public SavedVariantData getSavedVariantData() { return savedVariantData; }
}
