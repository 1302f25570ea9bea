// Stand-in for the game API's fighter wing spec.
package com.fs.starfarer.api.loading;

public interface FighterWingSpecAPI {
	public String getId();
}
