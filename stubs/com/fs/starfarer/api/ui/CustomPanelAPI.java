// Stand-in for the game API's custom panel.
package com.fs.starfarer.api.ui;

public interface CustomPanelAPI {
	public TooltipMakerAPI createUIElement(float width, float height, boolean withScroller);
	public PositionAPI addUIElement(TooltipMakerAPI element);
}
