// Stand-in for the game API's ship AI configuration (the setting this fragment reads).
package com.fs.starfarer.api.combat;

public class ShipAIConfig {
	public boolean backingOffWhileNotVentingAllowed = true;
}
