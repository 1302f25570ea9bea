// Stand-in for the public API's battle objective.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

public interface BattleObjectiveAPI {
	String getDisplayName();
	int getOwner();
	Vector2f getLocation();
}
