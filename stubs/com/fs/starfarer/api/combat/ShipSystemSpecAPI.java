// Stand-in for the game API's ship system spec interface.
package com.fs.starfarer.api.combat;

public interface ShipSystemSpecAPI {
	String getId();
	String getName();
}
