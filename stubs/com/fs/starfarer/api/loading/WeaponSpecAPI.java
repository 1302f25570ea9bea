// Stand-in for the game API's weapon spec interface.
package com.fs.starfarer.api.loading;

public interface WeaponSpecAPI {
	boolean isNoImpactSounds();
	boolean isNoShieldImpactSounds();
	boolean isNoNonShieldImpactSounds();
	int getBurstSize();
}
