// Stand-in for the game API's variant sources: where a hull variant came from.
package com.fs.starfarer.api.loading;

public enum VariantSource {
	STOCK,
	MISSION_DESIGN,
	MISSION_SAVE,
	REFIT,
	HULL,
}
