// Stand-in for the game's faction spec: the ship name sources it draws names from.
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.util.WeightedRandomPicker;

public class FactionSpec {
	private final WeightedRandomPicker<String> shipNameSources = new WeightedRandomPicker<String>();
	public WeightedRandomPicker<String> getShipNameSources() { return shipNameSources; }
}
