// Stand-in for a battle objective's effect plugin (the class an objective spec's "effectClass" names):
// it gives the objective no effect and describes the objective it is given and who holds it.
package com.fs.starfarer.api.impl.combat;

import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.api.combat.BattleObjectiveEffect;

public class ObjectiveEffect implements BattleObjectiveEffect {

	private BattleObjectiveAPI objective;

	public void init(BattleObjectiveAPI objective) {
		this.objective = objective;
	}

	public String getLongDescription() {
		return objective.getDisplayName() + ", held by " + (objective.getOwner() == 100 ? "nobody" : "side " + objective.getOwner()) + ".";
	}
}
