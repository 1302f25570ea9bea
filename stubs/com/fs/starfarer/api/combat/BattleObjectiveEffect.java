// Stand-in for the game API's battle objective effect plugin type.
package com.fs.starfarer.api.combat;

public interface BattleObjectiveEffect {
	void init(BattleObjectiveAPI objective);
	String getLongDescription();
}
