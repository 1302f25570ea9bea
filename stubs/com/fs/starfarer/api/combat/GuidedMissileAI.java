// Stand-in for the game API's guided missile AI interface: a missile AI whose target can be read
// and replaced.
package com.fs.starfarer.api.combat;

public interface GuidedMissileAI {
	CombatEntityAPI getTarget();
	void setTarget(CombatEntityAPI target);
}
