// Stand-in for the refit screen's wing picker: the wings in the cargo, as entries with a quantity
// and the source they come from.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.CoreUIAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.plugins.AutofitPlugin;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.FighterWingSpec;

import java.util.ArrayList;
import java.util.List;

public class FighterPickerDialog {
	/** A stock of one wing from one source. */
	public static class FighterEntry implements AutofitPlugin.AvailableFighter, Cloneable {
		public int quantity;
		public Object source;
		public FighterWingSpec spec;
		public String sourceLabel;
		public Object data;
		public CoreUIAPI coreUI;
		public FighterEntry(int quantity, CargoAPI source, FighterWingSpec spec, String sourceLabel, Object data, CoreUIAPI coreUI) {
			this.quantity = quantity;
			this.source = source;
			this.spec = spec;
			this.sourceLabel = sourceLabel;
			this.data = data;
			this.coreUI = coreUI;
		}
		public int getQuantity() { return quantity; }
		public void setQuantity(int quantity) { this.quantity = quantity; }
		public String getId() { return spec.getId(); }
		@Override
		public FighterEntry clone() {
			try {
				return (FighterEntry) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Only the given cargo is listed and other is ignored in this stub, whereas the game's picker
	 * also offers wings from the storage and markets of the entity the player is docked at.
	 */
	public static List<FighterEntry> getCombinedAvailable(CargoAPI cargo, CoreUIAPI coreUI, SectorEntityToken other) {
		List<FighterEntry> result = new ArrayList<FighterEntry>();
		if (cargo == null) return result;
		for (CargoAPI.CargoItemQuantity<String> q : cargo.getFighters()) {
			result.add(new FighterEntry(q.getCount(), cargo, SpecStore.getSpec(FighterWingSpec.class, q.getItem()), "your cargo hold", null, coreUI));
		}
		return result;
	}
}
