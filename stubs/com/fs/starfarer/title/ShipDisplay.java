// Stand-in for the title screen's ship display widgets.
package com.fs.starfarer.title;

import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.ui.Tooltip;
import com.fs.starfarer.ui.TooltipTarget;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.UIElement;

public class ShipDisplay {
	/** A picture of one fleet member, with a tooltip shown at an offset from its centre. */
	public static class MemberDisplay extends UIComponent implements TooltipTarget {
		private final FleetMember member;
		private Tooltip tooltip;
		private float hoverTime;
		private float offsetX, offsetY;
		private UIElement anchor;

		public MemberDisplay(FleetMember member) {
			this.member = member;
		}
		public FleetMember getMember() { return member; }
		public void setTooltip(float hoverTime, Tooltip tooltip) {
			this.hoverTime = hoverTime;
			this.tooltip = tooltip;
		}
		public Tooltip getTooltip() { return tooltip; }
		public void setTooltipPositionRelativeToAnchor(float x, float y, UIElement anchor) {
			this.offsetX = x;
			this.offsetY = y;
			this.anchor = anchor;
		}
		public void setTooltipOffsetFromCenter(float x, float y) {
			this.offsetX = x;
			this.offsetY = y;
			this.anchor = null;
		}
		public float getTooltipOffsetX() { return offsetX; }
		public float getTooltipOffsetY() { return offsetY; }
	}
}
