// Stand-in for the game API's autofit target variants.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.combat.ShipVariantAPI;

import java.util.List;

public interface AutofitVariantsAPI {
	public List<ShipVariantAPI> getTargetVariants(String hullId);
}
