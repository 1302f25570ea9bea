/*
 * Gives an autofit plugin access to the player's refit screen. At construction it builds its own
 * lists of available fighters and weapons from cargo and the other entity. Every fit lowers an
 * entry's quantity, and every clear returns the removed item to a matching entry or adds a new
 * one, so the plugin's view of stock follows its own changes. With variantOnly set, or with no
 * ship display, edits go straight to the variant; otherwise they go through the ship display with
 * its messages suppressed. syncUIWithVariant refreshes the refit screen once the plugin has
 * finished.
 */
package com.fs.starfarer.coreui.refit.auto;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.plugins.AutofitPlugin;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.coreui.refit.FighterPickerDialog;
import com.fs.starfarer.coreui.refit.ModPickerDialogV3;
import com.fs.starfarer.coreui.refit.RefitPanel;
import com.fs.starfarer.coreui.refit.WeaponPickerDialog;
import com.fs.starfarer.coreui.refit.RefitShipDisplay;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.FighterWingSpec;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;

import java.util.ArrayList;
import java.util.List;

public class AutofitDelegate implements AutofitPlugin.AutofitPluginDelegate {
	private ShipAPI ship;
	private RefitPanel refitScreen;
	private RefitShipDisplay shipDisplay;
	private HullVariantSpec variantSpec;
	private List<FighterPickerDialog.FighterEntry> availableFighters;
	private List<WeaponPickerDialog.WeaponEntry> availableWeapons;
	private boolean variantOnly;
	
	public AutofitDelegate(ShipAPI ship, HullVariantSpec variant, RefitPanel refitScreen, boolean variantOnly) {
		this.ship = ship;
		this.variantSpec = variant;
		this.refitScreen = refitScreen;
		this.variantOnly = variantOnly;
		// The display may be null, and every mutating method checks for that before using it.
		shipDisplay = refitScreen.getShipDisplay();
		
		// These lists are built once here. Later fits and clears adjust their entries rather than
		// reading cargo again.
		availableFighters = FighterPickerDialog.getCombinedAvailable(
								refitScreen.getCoreUI().getPlugin().getCargo(), refitScreen.getCoreUIAPI(), refitScreen.getOtherEntity());
		availableWeapons = WeaponPickerDialog.getCombinedAvailable(
								refitScreen.getCoreUI().getPlugin().getCargo(), refitScreen.getCoreUIAPI(), refitScreen.getOtherEntity());
	}
	
	public ShipAPI getShip() { 
		return ship;
	}
	
	/**
	 * Does nothing if the slot holds no wing. Example: a cleared wing whose slotted entry matches
	 * an available entry with quantity 2 raises that entry to 3.
	 */
	public void clearFighterSlot(int index, ShipVariantAPI variant) {
		FighterWingSpec spec = ((HullVariantSpec) variant).getWing(index);
		if (spec != null) {
			FighterPickerDialog.FighterEntry slotted = null;
			if (shipDisplay != null) {
				slotted = shipDisplay.getSlottedFighters().get(index);
			}
			// return the removed wing to the matching available entry, if there is one
			boolean found = false;
			if (slotted != null) {
				for (FighterPickerDialog.FighterEntry available : availableFighters) {
					// Sources are compared by reference, so a wing only merges back into an entry
					// from the very same source object.
					if (slotted.source == available.source && slotted.spec.getId().equals(available.spec.getId())) {
						available.quantity++;
						found = true;
						break;
					}
				}
			}
			if (slotted == null || !found) {
				if (slotted == null) {
					// With no ship display there is no record of where the wing came from, so it
					// is credited as a new quantity-1 entry from the player's cargo.
					slotted = new FighterPickerDialog.FighterEntry(1, refitScreen.getCoreUI().getPlugin().getCargo(), spec, "your cargo hold", null, refitScreen.getCoreUIAPI());
				} else {
					slotted = slotted.clone();
					slotted.quantity = 1;
				}
				availableFighters.add(slotted);
			}
			
			if (variantOnly || shipDisplay == null) {
				variant.setWingId(index, null);
			} else {
				// Messages are suppressed only for the duration of this call and are switched back
				// on straight after.
				shipDisplay.setSuppressMessages(true);
				shipDisplay.clearFighterSlot(index, (HullVariantSpec) variant);
				shipDisplay.setSuppressMessages(false);
			}
		}
	}

	/**
	 * Works like clearFighterSlot, but it is keyed by the weapon slot and matches entries on
	 * weapon id.
	 */
	public void clearWeaponSlot(WeaponSlotAPI slot, ShipVariantAPI variant) {
		BaseWeaponSpec spec = ((HullVariantSpec) variant).getWeaponSpec(slot.getId());
		if (spec != null) {
			WeaponPickerDialog.WeaponEntry slotted = null;
			if (shipDisplay != null) {
				slotted = shipDisplay.getSlottedWeapons().get(slot);
			}
			// return the removed weapon to the matching available entry, if there is one
			boolean found = false;
			if (slotted != null) {
				for (WeaponPickerDialog.WeaponEntry available : availableWeapons) {
					if (slotted.source == available.source && slotted.spec.getWeaponId().equals(available.spec.getWeaponId())) {
						available.quantity++;
						found = true;
						break;
					}
				}
			}
			if (slotted == null || !found) {
				if (slotted == null) {
					slotted = new WeaponPickerDialog.WeaponEntry(1, refitScreen.getCoreUI().getPlugin().getCargo(), spec, "your cargo hold", null, refitScreen.getCoreUIAPI());
				} else {
					slotted = slotted.clone();
					slotted.quantity = 1;
				}
				availableWeapons.add(slotted);
			}
			
			if (variantOnly || shipDisplay == null) {
				variant.clearSlot(slot.getId());
			} else {
				shipDisplay.setSuppressMessages(true);
				shipDisplay.clearSlot((WeaponSlotSpec)slot, (HullVariantSpec) variant);
				shipDisplay.setSuppressMessages(false);
			}
		}
	}


	public void fitFighterInSlot(int index, AutofitPlugin.AvailableFighter fighter, ShipVariantAPI variant) {
		// The quantity is decremented without a check, so callers must only pass entries that
		// still have stock left.
		fighter.setQuantity(fighter.getQuantity() - 1);
		
		if (variantOnly || shipDisplay == null) {
			variant.setWingId(index, fighter.getId());
		} else {
			shipDisplay.setSuppressMessages(true);
				// The cast requires the fighter to come from getAvailableFighters or
				// createFighter, both of which produce FighterEntry objects.
				shipDisplay.fitFighterIfPossible(index, (FighterPickerDialog.FighterEntry) fighter, false, false, (HullVariantSpec) variant);
			shipDisplay.setSuppressMessages(false);
		}
	}


	public void fitWeaponInSlot(WeaponSlotAPI slot, AutofitPlugin.AvailableWeapon weapon, ShipVariantAPI variant) {
		weapon.setQuantity(weapon.getQuantity() - 1);
		
		if (variantOnly || shipDisplay == null) {
			((HullVariantSpec) variant).addWeapon(slot.getId(), (BaseWeaponSpec) weapon.getSpec());
		} else {
			shipDisplay.setSuppressMessages(true);
				// The cast requires the weapon to be a WeaponEntry, as produced by
				// getAvailableWeapons or createWeapon.
				shipDisplay.fitWeaponIfPossible((WeaponSlotSpec)slot, (WeaponPickerDialog.WeaponEntry) weapon, false, false, (HullVariantSpec) variant);
			shipDisplay.setSuppressMessages(false);
		}
	}

	/**
	 * Passes null, which skips the step that syncs the display with a specific variant.
	 */
	public void syncUIWithVariant() {
		syncUIWithVariant(null);
	}
	
	/**
	 * Order: resync the refit screen quietly; for ships with module slots, force the fleet member
	 * to be set again with the given variant; sync the display with the variant if one was given;
	 * then do a full resync with messages on.
	 */
	public void syncUIWithVariant(ShipVariantAPI variant) {
		if (variantOnly || shipDisplay == null) {
			return;
		}
		
		shipDisplay.setSuppressMessages(true);
		refitScreen.syncWithCurrentVariant(false);
		if (refitScreen.getShipDisplay().getCurrentVariant() != null && !refitScreen.getShipDisplay().getCurrentVariant().getModuleSlots().isEmpty()) {
			// The force flag is raised only around this single setFleetMember call.
			refitScreen.setForceSetMemberNextCall(true);
			refitScreen.getShipDisplay().setFleetMember(refitScreen.getMember(), (HullVariantSpec) variant);
			refitScreen.setForceSetMemberNextCall(false);
		}
		shipDisplay.setSuppressMessages(false);
		
		if (variant != null) {
			refitScreen.getShipDisplay().syncWithVariant((HullVariantSpec) variant);
		}
		refitScreen.syncWithCurrentVariant();
	}
	
	/**
	 * Returns a shallow copy: the plugin may reorder or trim the list freely, but the entry
	 * objects and their quantities are shared with this delegate.
	 */
	public List<AutofitPlugin.AvailableFighter> getAvailableFighters() {
		return new ArrayList<AutofitPlugin.AvailableFighter>(availableFighters);
	}

	public List<AutofitPlugin.AvailableWeapon> getAvailableWeapons() {
		return new ArrayList<AutofitPlugin.AvailableWeapon>(availableWeapons);
	}

	/**
	 * Keeps only the refit tab's hull mods that canInstallGivenMarket allows for this ship. The
	 * cast means the ship must be a Ship.
	 */
	public List<String> getAvailableHullmods() {
		List<HullModSpec> available = refitScreen.getRefitTab().getPlugin().getAvailableHullMods();
		List<String> all = new ArrayList<String>();
		for (HullModSpec mod : available) {
			if (ModPickerDialogV3.canInstallGivenMarket(mod, (Ship) ship, refitScreen.getCoreUI())) {
				all.add(mod.getId());
			}
		}
		return all;
	}
	
	public boolean canAddRemoveHullmodInPlayerCampaignRefit(String id) {
		return ModPickerDialogV3.canInstallGivenMarket(SpecStore.getSpec(HullModSpec.class, id), (Ship) ship, refitScreen.getCoreUI());
	}
	public boolean isPlayerCampaignRefit() {
		// Always true for this delegate.
		return true;
	}
	
	public FleetMemberAPI getMember() {
		return refitScreen.getMember();
	}
	
	public FactionAPI getFaction() {
		// On the title screen there is no sector to read, so null is returned.
		if (Global.getSettings().getCurrentState() == GameState.TITLE) return null;
		return Global.getSector().getPlayerFaction();
	}
	
	public AutofitPlugin.AvailableFighter createFighter(FighterWingSpecAPI spec) {
		// Creates an entry with quantity 1, a null cargo and an empty source label.
		return new FighterPickerDialog.FighterEntry(1, null, (FighterWingSpec) spec, "", null, refitScreen.getCoreUIAPI());
	}

	public AutofitPlugin.AvailableWeapon createWeapon(WeaponSpecAPI spec) {
		return new WeaponPickerDialog.WeaponEntry(1, null, (BaseWeaponSpec) spec, "", null, refitScreen.getCoreUIAPI());
	}
	
	public boolean isPriority(WeaponSpecAPI spec) {
		if (Global.getSettings().getCurrentState() != GameState.TITLE) {
		}
		// nothing is treated as priority
		return false;
	}
	
	public boolean isPriority(FighterWingSpecAPI spec) {
		if (Global.getSettings().getCurrentState() != GameState.TITLE) {
		}
		// nothing is treated as priority
		return false;
	}
	
}
