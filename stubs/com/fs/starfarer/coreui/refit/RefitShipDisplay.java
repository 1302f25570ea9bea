// Stand-in for the refit screen's ship display: wings and weapons slotted on the shown variant
// (filled from it, from the player's cargo, when the display syncs), fitted and cleared through it,
// with a message per change unless messages are suppressed.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.loading.WeaponSlotAPI;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.FighterWingSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefitShipDisplay {
	private final RefitPanel panel;
	private final List<FighterPickerDialog.FighterEntry> slottedFighters = new ArrayList<FighterPickerDialog.FighterEntry>();
	private final Map<WeaponSlotAPI, WeaponPickerDialog.WeaponEntry> slottedWeapons = new HashMap<WeaponSlotAPI, WeaponPickerDialog.WeaponEntry>();
	private final List<String> messages = new ArrayList<String>();
	private boolean suppressMessages;
	private FleetMember member;
	private HullVariantSpec currentVariant;
	private int memberSets;

	public RefitShipDisplay(RefitPanel panel) {
		this.panel = panel;
	}
	public List<FighterPickerDialog.FighterEntry> getSlottedFighters() { return slottedFighters; }
	public Map<WeaponSlotAPI, WeaponPickerDialog.WeaponEntry> getSlottedWeapons() { return slottedWeapons; }
	public List<String> getMessages() { return messages; }
	public boolean isSuppressMessages() { return suppressMessages; }
	public void setSuppressMessages(boolean suppress) { suppressMessages = suppress; }
	private void message(String text) {
		if (!suppressMessages) messages.add(text);
	}

	private void slotFighter(int index, FighterPickerDialog.FighterEntry entry) {
		while (slottedFighters.size() <= index) slottedFighters.add(null);
		slottedFighters.set(index, entry);
	}
	/**
	 * Removed wings are not put back into any cargo in this stub, unlike the game, which returns
	 * them to the player's cargo.
	 */
	public void clearFighterSlot(int index, HullVariantSpec variant) {
		slotFighter(index, null);
		variant.setWingId(index, null);
		message("Wing removed");
	}
	/**
	 * The removed weapon likewise goes back into no cargo.
	 */
	public void clearSlot(WeaponSlotSpec slot, HullVariantSpec variant) {
		slottedWeapons.remove(slot);
		variant.clearSlot(slot.getId());
		message("Weapon removed");
	}
	/**
	 * This stub fits whatever it is given, ignores a and b, and leaves the entry and its cargo
	 * untouched, while the game takes the fitted item out of its source cargo.
	 */
	public void fitFighterIfPossible(int index, FighterPickerDialog.FighterEntry entry, boolean a, boolean b, HullVariantSpec variant) {
		slotFighter(index, entry);
		variant.setWingId(index, entry.getId());
		message("Wing fitted");
	}
	public void fitWeaponIfPossible(WeaponSlotSpec slot, WeaponPickerDialog.WeaponEntry entry, boolean a, boolean b, HullVariantSpec variant) {
		slottedWeapons.put(slot, entry);
		variant.addWeapon(slot.getId(), entry.spec);
		message("Weapon fitted");
	}
	public HullVariantSpec getCurrentVariant() { return currentVariant; }
	public FleetMember getFleetMember() { return member; }
	/** Shows the member with the variant; the same member again only when the panel forces it. */
	public void setFleetMember(FleetMember member, HullVariantSpec variant) {
		if (member == this.member && !panel.isForceSetMemberNextCall()) return;
		this.member = member;
		memberSets++;
		syncWithVariant(variant);
	}
	public int getMemberSetCount() { return memberSets; }
	/** Shows the variant: its wings and weapons are slotted, each as one from the player's cargo. */
	public void syncWithVariant(HullVariantSpec variant) {
		currentVariant = variant;
		slottedFighters.clear();
		slottedWeapons.clear();
		if (variant == null) return;
		CargoAPI cargo = panel.getCoreUI().getPlugin().getCargo();
		for (int i = 0, left = variant.getNonBuiltInWings().size(); left > 0; i++) {
			FighterWingSpec wing = variant.getWing(i);
			if (wing == null) continue;
			slotFighter(i, new FighterPickerDialog.FighterEntry(1, cargo, wing, "your cargo hold", null, panel.getCoreUIAPI()));
			left--;
		}
		for (WeaponSlotSpec slot : variant.getHullSpec().getWeaponSlots()) {
			BaseWeaponSpec weapon = variant.getWeaponSpec(slot.getId());
			if (weapon != null) slottedWeapons.put(slot, new WeaponPickerDialog.WeaponEntry(1, cargo, weapon, "your cargo hold", null, panel.getCoreUIAPI()));
		}
	}
}
