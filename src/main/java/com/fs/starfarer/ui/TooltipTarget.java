/*
 * UI element that takes a tooltip, a hover time and an anchor-relative position.
 */
package com.fs.starfarer.ui;

public interface TooltipTarget extends UIElement {
	public void setTooltip(float hoverTime, Tooltip tooltip);
	public void setTooltipPositionRelativeToAnchor(float offsetX, float offsetY, UIElement anchor);
}
