// Stand-in for the refit screen's hull mod picker: a mod tagged "requires_dock" can be installed
// only while docked at a spaceport.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.HullModSpec;

public class ModPickerDialogV3 {
	public static boolean canInstallGivenMarket(HullModSpec spec, Ship ship, CoreUI coreUI) {
		return !spec.hasTag("requires_dock") || (coreUI != null && coreUI.isDockedAtSpaceport());
	}
}
