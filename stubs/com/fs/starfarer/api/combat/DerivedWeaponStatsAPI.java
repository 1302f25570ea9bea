// Stand-in for the game API's derived weapon stats: rates worked out from a weapon's spec.
package com.fs.starfarer.api.combat;

public interface DerivedWeaponStatsAPI {
	float getFluxPerSecond();
	float getEmpPerSecond();
	float getBurstFireDuration();
}
