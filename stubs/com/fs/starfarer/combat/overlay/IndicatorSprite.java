// Stand-in for the war room's fleet member indicator: a UI component showing one deployed member
// that carries a tooltip shown after a hover time at a place relative to an anchor.
package com.fs.starfarer.combat.overlay;

import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.ui.Tooltip;
import com.fs.starfarer.ui.TooltipTarget;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.UIElement;

public class IndicatorSprite extends UIComponent implements TooltipTarget {

	private CombatFleetManager.CombatFleetMember member;
	private Tooltip tooltip;
	private float hoverTime;
	private float tooltipX, tooltipY;
	private UIElement tooltipAnchor;

	public IndicatorSprite(CombatFleetManager.CombatFleetMember member) {
		this.member = member;
	}

	public CombatFleetManager.CombatFleetMember getMember() { return member; }

	public void setTooltip(float hoverTime, Tooltip tooltip) {
		this.hoverTime = hoverTime;
		this.tooltip = tooltip;
	}

	public void setTooltipPositionRelativeToAnchor(float offsetX, float offsetY, UIElement anchor) {
		tooltipX = offsetX;
		tooltipY = offsetY;
		tooltipAnchor = anchor;
	}

	public Tooltip getTooltip() { return tooltip; }
	public float getHoverTime() { return hoverTime; }
	public float getTooltipX() { return tooltipX; }
	public float getTooltipY() { return tooltipY; }
	public UIElement getTooltipAnchor() { return tooltipAnchor; }
}
