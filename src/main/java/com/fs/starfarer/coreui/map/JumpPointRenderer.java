/*
 * Draws a jump point as a magenta icon on the system map. In radar mode with radar circles
 * enabled, the icon is a radar circle sprite instead. The drawn size and the reported radius both
 * start from the same 700-unit extent, which is doubled in radar mode. Hovering adds a one-line
 * tooltip with the token's name.
 */
package com.fs.starfarer.coreui.map;

import com.fs.graphics.overlay.Overlay;
import com.fs.graphics.Sprite;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.campaign.JumpPoint;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;

public class JumpPointRenderer extends MapEntity {
	private JumpPoint jumpPoint;
	private Overlay overlay;
	public JumpPointRenderer(IndicatorSprite parent, JumpPoint jumpPoint) {
		super(parent, jumpPoint);
		this.jumpPoint = jumpPoint;
		
		icon = StarfarerSettings.loadSprite("systemMap", "icon_jump_point");
		if (parent.isRadarMode() && IndicatorSprite.RADAR_CIRCLES) {
			icon = StarfarerSettings.loadSprite("systemMap", "radar_circle");
		}
		// The tint is applied to whichever sprite was chosen above, so the radar circle is magenta
		// as well.
		icon.setColor(new Color(255, 0, 255));	
	}
	
	@Override
	public void renderBase(float scale, float alphaMult) {
		float alpha = alphaMult * hoverFader.getBrightness();
		float x = getScreenX(scale);
		float y = getScreenY(scale);
		// Example: at scale 0.1 the icon is 70 px across, or 140 px in radar mode.
		float ext = 700f * scale;
		// radar mode draws the icon at double size
		if (indicator.isRadarMode()) {
			ext *= 2f;
		}
		icon.setSize(ext, ext);

		if (indicator.isRadarMode()) {
			// Radar mode hands alphaMult to drawIconAt, which applies the hover fade itself. The
			// normal path sets the sprite's alpha and centres it on integer-truncated coordinates.
			drawIconAt(x, y, alphaMult);
		} else {
			icon.setAlphaMult(alpha);
			icon.renderAtCenter((int) x, (int) y);	
		}
	}
	
	
	@Override
	public void renderGlow(float scale, float alphaMult) {
		super.renderGlow(scale, alphaMult);
		// In radar mode only the superclass glow is drawn.
		if (indicator.isRadarMode()) return;
		float mult = alphaMult * hoverFader.getBrightness();

		getScreenX(scale);
		getScreenY(scale);
		
		float useWhiteWithAlpha = token.getRadius() * scale * 3.5f;
		float growthFactor = 1f / scale * 0.0375f;
	}
	
	public Sprite getSprite() {
		return icon;
	}

	@Override
	public float getSize() {
		// Example: a factor of 0.2 gives 140, or 280 in radar mode, so the radius is 70 or 140.
		float num = 700f * indicator.getFactor();
		if (indicator.isRadarMode()) {
			num *= 2f;
		}
		return num / 2f;
	}
	
	@Override
	public void addTooltipContent(TooltipMakerAPI tooltip, boolean expanded) {
		float pad = 3f;
		Color highlight = AllyColors.text;
		// The tooltip is just the token name in ally text colour, with no top padding.
		tooltip.addPara(token.getName(), highlight, 0f);
	}
	
	@Override
	public float getTooltipWidth() {
		return 300f;
	}
	
	@Override
	public boolean isInteractive() {
		return true;
	}
}
