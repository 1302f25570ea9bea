/*
 * Stands in for a cargo holder that stores nothing. Every mutator does nothing, every amount reads
 * as zero, and the copy and stack accessors return null. The exceptions are the weapon and fighter
 * queries, which report the whole loaded spec catalogue at fixed counts. Code that lists available
 * weapons or wings through CargoAPI therefore sees every eligible one without anything having been
 * added. No state is kept, so calls need no particular order.
 */
package com.fs.starfarer.coreui;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CargoStackAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.campaign.SpecialItemData;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.util.MutableValue;
import com.fs.starfarer.loading.FighterWingSpecStore;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.WeaponSpecStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.FighterWingSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds no fields; every answer is either a constant or a list built fresh from the spec stores on
 * each call.
 */
public class EmptyCargo implements CargoAPI {

	/**
	 * Reports false although nothing is ever stored, so a caller testing emptiness treats this
	 * cargo as holding items.
	 */
	public boolean isEmpty() {
		return false;
	}

	public void initMothballedShips(String factionId) {
	}

	/**
	 * Returns null even after initMothballedShips, because that method creates nothing; callers
	 * must check before using the result.
	 */
	public FleetDataAPI getMothballedShips() {
		return null;
	}

	public float getQuantity(CargoItemType type, Object data) {
		return 0;
	}

	public float getSpaceUsed() {
		return 0;
	}
	/**
	 * All capacity figures read zero, so a comparison like quantity <= getSpaceLeft() holds only
	 * for zero or negative amounts.
	 */
	public float getSpaceLeft() {
		return 0;
	}
	public float getMaxCapacity() {
		return 0;
	}
	public float getMaxFuel() {
		return 0;
	}
	public float getMaxPersonnel() {
		return 0;
	}

	public void clear() {
	}

	public void removeCommodity(String commodityId, float quantity) {
	}

	/**
	 * Walks every weapon id in WeaponSpecStore and looks up each spec in SpecStore. Each weapon is
	 * listed at a quantity of 100, except those whose AI hints include SYSTEM. A new list is built
	 * on every call, so a caller's edits to it do not carry over to later calls.
	 */
	public List<CargoAPI.CargoItemQuantity<String>> getWeapons() {
		Collection<String> ids = WeaponSpecStore.getIds();
		List<CargoItemQuantity<String>> result = new ArrayList();
		for (String id : ids) {
			BaseWeaponSpec spec = SpecStore.loadSpec(BaseWeaponSpec.class, id);
			if (spec.getAIHints().contains(WeaponAPI.AIHints.SYSTEM)) continue;
			result.add(new CargoItemQuantity(id, 100));
		}
		return result;
	}

	public List<CargoAPI.CargoItemQuantity<String>> getFighters() {
		List<CargoItemQuantity<String>> result = new ArrayList();
		for (String id : FighterWingSpecStore.getIds()) {
			FighterWingSpec spec = SpecStore.loadSpec(FighterWingSpec.class, id);
			// Wings missing from SpecStore, or with an empty autofit category list, are left out;
			// only wings with at least one autofit category appear.
			if (spec == null || spec.getAutofitCategoriesInPriorityOrder().isEmpty()) continue;
			result.add(new CargoItemQuantity(id, 100));
		}
		return result;
	}

	/**
	 * Any wing id reads as 100 in stock, including ids that getFighters leaves out.
	 */
	public int getNumFighters(String wingId) {
		return 100;
	}

	/**
	 * Weapon counts read 1000 for any id, while getWeapons lists each at 100. Neither value
	 * changes after add or remove calls.
	 */
	public int getNumWeapons(String weaponId) {
		return 1000;
	}

	public void addWeapons(String weaponId, int quantity) {
	}

	public void removeWeapons(String weaponId, final int quantity) {
	}

	public void addFighters(String wingId, int quantity) {
	}

	public void addHullmods(String hullModId, int quantity) {
	}

	/**
	 * Returns a new MutableValue at zero on each call, so changes a caller makes to it are not
	 * seen by the next call.
	 */
	public MutableValue getCredits() {
		return new MutableValue(0);
	}

	public int getCrew() {
		return 0;
	}

	public int getTotalCrew() {
		return 0;
	}

	public float getFuel() {
		return 0;
	}

	public float getSupplies() {
		return 0;
	}

	public int getMarines() {
		return 0;
	}

	public float getCommodityQuantity(String commodityId) {
		return 0;
	}

	public void addCommodity(String commodityId, float quantity) {
	}

	public void addCrew(int quantity) {
	}

	public void addSupplies(float quantity) {
	}

	public void addFuel(float quantity) {
	}

	public void addMarines(int quantity) {
	}

	public void removeCrew(int quantity) {
	}

	public void removeSupplies(float quantity) {
	}

	public void removeFuel(float quantity) {
	}

	public void removeMarines(int quantity) {
	}

	public int getFreeCrewSpace() {
		return 0;
	}

	public int getFreeFuelSpace() {
		return 0;
	}

	public void addItems(CargoItemType type, Object data, float quantity) {
	}

	/**
	 * Reports success without changing anything; getQuantity still reads zero afterwards.
	 */
	public boolean removeItems(CargoItemType type, Object data, float quantity) {
		return true;
	}

	public void removeAll(CargoAPI cargo) {
	}

	public void addAll(CargoAPI cargo) {
	}

	public CargoAPI createCopy() {
		return null;
	}

	/**
	 * Returns null, not an empty list, so iterating the result directly throws
	 * NullPointerException.
	 */
	public List<CargoStackAPI> getStacksCopy() {
		return null;
	}

	public void addFromStack(CargoStackAPI stack) {
	}

	public void sort() {
	}

	public void removeEmptyStacks() {
	}

	public void addMothballedShip(FleetMemberType type, String variantId, String shipName) {
	}

	public void removeStack(CargoStackAPI stack) {
	}

	public void addSpecial(SpecialItemData data, float quantity) {
	}

	public void initPartialsIfNeeded() {
	}

	public int getTotalPersonnel() {
		return 0;
	}

	public void gainCrewXP(float totalXP) {
	}

	public boolean isFreeTransfer() {
		return false;
	}

	public void setFreeTransfer(boolean freeTransfer) {
	}

}
