// Stand-in for the game API's weapon interface.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.loading.WeaponSpecAPI;

/**
 * Declares few members; the game's interface has many more, and more AI hints.
 */
public interface WeaponAPI {
	public enum WeaponSize {
		SMALL,
		MEDIUM,
		LARGE,
	}
	public enum WeaponType {
		BALLISTIC,
		ENERGY,
		MISSILE,
		UNIVERSAL,
		HYBRID,
		SYNERGY,
		COMPOSITE,
		BUILT_IN,
		DECORATIVE,
		SYSTEM,
		STATION_MODULE,
		LAUNCH_BAY,
	}
	public enum AIHints {
		PD,
		PD_ONLY,
		PD_ALSO,
		ANTI_FTR,
		STRIKE,
		SYSTEM,
		DO_NOT_AIM,
		GUIDED_POOR,
		USE_VS_FRIGATES,
	}
	String getId();
	WeaponType getType();
	WeaponSize getSize();
	WeaponSpecAPI getSpec();
	boolean hasAIHint(AIHints hint);
	float getRange();
	com.fs.starfarer.api.loading.WeaponSlotAPI getSlot();
	DerivedWeaponStatsAPI getDerivedStats();
	org.lwjgl.util.vector.Vector2f getLocation();
}
