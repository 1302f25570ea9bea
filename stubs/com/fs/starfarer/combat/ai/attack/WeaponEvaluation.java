// Stand-in for the engine's evaluation of one weapon group: its id, whether it is the primary or a
// non-essential group, and the flux one volley costs.
package com.fs.starfarer.combat.ai.attack;

public class WeaponEvaluation {
	private final int groupId;
	private final boolean primary;
	private final boolean nonEssential;
	private final float fluxCost;

	public WeaponEvaluation(int groupId, boolean primary, boolean nonEssential, float fluxCost) {
		this.groupId = groupId;
		this.primary = primary;
		this.nonEssential = nonEssential;
		this.fluxCost = fluxCost;
	}

	public int getGroupId() { return groupId; }
	public boolean isPrimary() { return primary; }
	public boolean isNonEssential() { return nonEssential; }
	public float getFluxCost() { return fluxCost; }
}
