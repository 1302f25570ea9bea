// Stand-in for the UI framework's custom panel: makes tooltip builders and holds those added.
package com.fs.starfarer.ui.impl;

import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.PositionAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.ui.ScreenPanel;

public class CustomPanel extends ScreenPanel implements CustomPanelAPI {
	public TooltipMakerAPI createUIElement(float width, float height, boolean withScroller) {
		return new TooltipMaker(width, height);
	}
	public PositionAPI addUIElement(TooltipMakerAPI element) {
		return add((TooltipMaker) element);
	}
}
