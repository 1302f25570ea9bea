// Stand-in for the UI framework's standard tooltip: a panel that runs its before-showing hook
// each time it is shown.
package com.fs.starfarer.ui.impl;

import com.fs.starfarer.campaign.CharacterStats;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.Tooltip;

public class StandardTooltipV2 extends ScreenPanel implements Tooltip {
	private Runnable beforeShowing;
	private FleetMember member;
	private CharacterStats stats;

	public static StandardTooltipV2 createFleetMemberTooltipPreDeploy(FleetMember member, CharacterStats stats) {
		StandardTooltipV2 tooltip = new StandardTooltipV2();
		tooltip.member = member;
		tooltip.stats = stats;
		return tooltip;
	}
	/** Settings for a fleet member's expanded tooltip. */
	public static class TooltipParams {
		private float currentCR = -1f;
		public float getCurrentCR() { return currentCR; }
		public void setCurrentCR(float currentCR) { this.currentCR = currentCR; }
	}

	private TooltipParams params;

	public static StandardTooltipV2 createFleetMemberExpandedTooltip(FleetMember member, TooltipParams params, CharacterStats stats) {
		StandardTooltipV2 tooltip = createFleetMemberTooltipPreDeploy(member, stats);
		tooltip.params = params;
		return tooltip;
	}
	public TooltipParams getParams() { return params; }
	public FleetMember getMember() { return member; }
	public CharacterStats getStats() { return stats; }
	public void setBeforeShowing(Runnable beforeShowing) { this.beforeShowing = beforeShowing; }
	public Runnable getBeforeShowing() { return beforeShowing; }
	public void show() {
		if (beforeShowing != null) beforeShowing.run();
	}
}
