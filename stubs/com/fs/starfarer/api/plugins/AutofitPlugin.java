// Stand-in for the game API's autofit plugin and what it is handed.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;

import java.util.List;

public interface AutofitPlugin {
	/** A stock of one wing the plugin may fit. */
	public static interface AvailableFighter {
		public int getQuantity();
		public void setQuantity(int quantity);
		public String getId();
	}
	/** A stock of one weapon the plugin may fit. */
	public static interface AvailableWeapon {
		public int getQuantity();
		public void setQuantity(int quantity);
		public WeaponSpecAPI getSpec();
	}
	/** What the refit screen lets an autofit plugin see and do. */
	public static interface AutofitPluginDelegate {
		public ShipAPI getShip();
		public void clearFighterSlot(int index, ShipVariantAPI variant);
		public void clearWeaponSlot(WeaponSlotAPI slot, ShipVariantAPI variant);
		public void fitFighterInSlot(int index, AvailableFighter fighter, ShipVariantAPI variant);
		public void fitWeaponInSlot(WeaponSlotAPI slot, AvailableWeapon weapon, ShipVariantAPI variant);
		public void syncUIWithVariant(ShipVariantAPI variant);
		public List<AvailableFighter> getAvailableFighters();
		public List<AvailableWeapon> getAvailableWeapons();
		public List<String> getAvailableHullmods();
		public boolean isPlayerCampaignRefit();
		public boolean canAddRemoveHullmodInPlayerCampaignRefit(String id);
		public FleetMemberAPI getMember();
		public FactionAPI getFaction();
		public AvailableFighter createFighter(FighterWingSpecAPI spec);
		public AvailableWeapon createWeapon(WeaponSpecAPI spec);
		public boolean isPriority(WeaponSpecAPI spec);
		public boolean isPriority(FighterWingSpecAPI spec);
	}
}
