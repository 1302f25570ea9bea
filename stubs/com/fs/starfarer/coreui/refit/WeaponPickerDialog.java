// Stand-in for the refit screen's weapon picker: the weapons in the cargo, as entries with a
// quantity and the source they come from.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CoreUIAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.plugins.AutofitPlugin;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;

import java.util.ArrayList;
import java.util.List;

public class WeaponPickerDialog {
	/** A stock of one weapon from one source. */
	public static class WeaponEntry implements AutofitPlugin.AvailableWeapon, Cloneable {
		public int quantity;
		public Object source;
		public BaseWeaponSpec spec;
		public String sourceLabel;
		public Object data;
		public CoreUIAPI coreUI;
		public WeaponEntry(int quantity, CargoAPI source, BaseWeaponSpec spec, String sourceLabel, Object data, CoreUIAPI coreUI) {
			this.quantity = quantity;
			this.source = source;
			this.spec = spec;
			this.sourceLabel = sourceLabel;
			this.data = data;
			this.coreUI = coreUI;
		}
		public int getQuantity() { return quantity; }
		public void setQuantity(int quantity) { this.quantity = quantity; }
		public WeaponSpecAPI getSpec() { return spec; }
		@Override
		public WeaponEntry clone() {
			try {
				return (WeaponEntry) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Only the given cargo is listed and other is ignored in this stub, whereas the game's picker
	 * also offers weapons from the storage and markets of the entity the player is docked at.
	 */
	public static List<WeaponEntry> getCombinedAvailable(CargoAPI cargo, CoreUIAPI coreUI, SectorEntityToken other) {
		List<WeaponEntry> result = new ArrayList<WeaponEntry>();
		if (cargo == null) return result;
		for (CargoAPI.CargoItemQuantity<String> q : cargo.getWeapons()) {
			result.add(new WeaponEntry(q.getCount(), cargo, SpecStore.getSpec(BaseWeaponSpec.class, q.getItem()), "your cargo hold", null, coreUI));
		}
		return result;
	}
}
