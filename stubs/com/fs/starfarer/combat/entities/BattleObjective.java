// Stand-in for the engine's battle objective: a point on the battle map of one objective spec,
// held by a side (100 = nobody); tasks can be aimed at it.
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.api.combat.BattleObjectiveEffect;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.tasks.CombatTask;
import com.fs.starfarer.loading.specs.BattleObjectiveSpec;

import org.lwjgl.util.vector.Vector2f;

public class BattleObjective implements CombatTask.TaskTarget, BattleObjectiveAPI {

	private BattleObjectiveSpec spec;
	private Vector2f location;
	private int owner = 100;
	private BattleObjectiveEffect effect;

	public BattleObjective(BattleObjectiveSpec spec, float x, float y) {
		this.spec = spec;
		this.location = new Vector2f(x, y);
	}

	public BattleObjectiveSpec getSpec() { return spec; }
	public String getDisplayName() { return spec.getName(); }
	public String getDisplayNameForTask() { return spec.getName(); }
	public String getIconName() { return spec.getIcon(); }
	public int getOwner() { return owner; }
	public void setOwner(int owner) { this.owner = owner; }
	public Vector2f getLocation() { return location; }
	public CombatFleetMember getAsDFM() { return null; }

	/** The spec's effect, made for this objective once on first use. */
	public BattleObjectiveEffect getEffect() {
		if (effect == null) {
			effect = spec.getEffect();
			if (effect != null) effect.init(this);
		}
		return effect;
	}
}
