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

import java.util.List;

/**
 * Supplies a core UI screen with the data it needs, such as the cargo, the fleet and its members,
 * player stats, hull mods and variants to offer, and saved variant data. It also takes callbacks
 * when a refit changes a member or the UI is closed. Flags tell the screen which mode it runs in,
 * including campaign, stock variant editing, editable ship names and auto-saving refits.
 */
public interface CoreUiContext {
	public List<HullModSpec> getAvailableHullMods();

	public CargoAPI getCargo();

	public List<FleetMember> getFleetMembers();

	public FleetData getFleetData();

	public CampaignFleet getPlayerFleet();

	public CharacterStats getPlayerStats();

	/**
	 * Passes both the editor and the member as it was before the change, so the receiver can
	 * compare old and new.
	 */
	public void notifyFleetMemberChanged(RefitEditor editor, FleetMember oldMember);

	public List<HullVariantSpec> getAvailableVariants();

	public boolean areShipNamesEditable();

	public void notifyCoreUIDismissed();
	public boolean autoSaveRefitChanges();

	public boolean isCampaign();
	public boolean isStockVariantEditor();
	public SavedVariantData getSavedVariantData();
}
