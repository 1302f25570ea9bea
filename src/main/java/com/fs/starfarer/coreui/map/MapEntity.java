/*
 * Serves as the base for things drawn on the campaign map, tying a sector entity token to its
 * icon, screen position and a set of faders that set how visible it is. A map view calls
 * advanceFaders each frame and then the final render methods. Those methods return early when
 * isShownOnMap is false and otherwise hand off to overridable hooks that subclasses fill in.
 * Screen coordinates come from the token's location, or a LocatedObject override, scaled and made
 * relative to the player fleet in radar mode. The select, marker, info and label faders combine in
 * getOverallAlpha, which drives glow strength and label tint.
 */
package com.fs.starfarer.coreui.map;

import com.fs.graphics.Sprite;
import com.fs.graphics.text.FontLoader;
import com.fs.graphics.text.TextLabel;
import com.fs.graphics.util.Clock;
import com.fs.graphics.util.Fader;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.renderers.SpotlightRenderer;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.impl.StandardTooltipV2;

import java.awt.Color;

/**
 * The indicator is fixed at construction and dereferenced by the position and label methods, so
 * those methods need a non-null indicator even though the constructor accepts null.
 */
public abstract class MapEntity {
	protected SectorEntityToken token;
	protected SpotlightRenderer mapRenderer;
	protected Sprite icon;
	/**
	 * selectFader, markerFader and labelFader are set to bounce down in the constructor;
	 * hoverFader and infoFader are not.
	 */
	private Fader selectFader = new Fader(0f, 0.05f, 0.25f);
	protected Fader hoverFader = new Fader(0f, 0.05f, 0.25f);
	protected final IndicatorSprite indicator;
	
	public MapEntity(IndicatorSprite indicator, SectorEntityToken token) {
		this.indicator = indicator;
		this.token = token;
		selectFader.setBounceDown(true);
		hoverFader.fadeIn();
		// With no indicator, or outside radar mode, the hover fader is forced to full at once; in
		// radar mode it is left fading in from zero.
		if (indicator == null || !indicator.isRadarMode()) {
			hoverFader.forceIn();
		}
		
		// markerFader and labelFader are declared further down without initializers, so they exist
		// only from here on; advanceFaders and getOverallAlpha rely on them being non-null.
		markerFader = new Fader(0f, 0.05f, 0.25f); 
		markerFader.setBounceDown(true);
		
		labelFader = new Fader(0f, 0.05f, 0.25f);
		labelFader.setBounceDown(true);
	}
	
	/**
	 * Returns true only when the token has a market that is more than a planet-condition holder
	 * and the token is that market's primary entity. A secondary entity that shares the market
	 * returns false.
	 */
	public static boolean isPrimaryMarketEntity(SectorEntityToken token) {
		if (token.getMarket() == null) return false;
		if (token.getMarket().isPlanetConditionMarketOnly()) return false;
		if (token.getMarket().getPrimaryEntity() != token) return false;
		return true;
	}
	
	public boolean isInteractive() {
		return false;
	}
	
	public abstract float getSize();
	
	public boolean hasTooltip() {
		return false;
	}
	
	public void addTooltipContent(TooltipMakerAPI tooltip, boolean expanded) {
		
	}
	
	public StandardTooltipV2 getTooltip() {
		return null;
	}
	
	public float getTooltipWidth() {
		return 300f;
	}
	
	protected float getScreenX(float screenScale) {
		SectorEntityToken eff = token;
		// A LocatedObject may draw at another token's position; when locationOverride is null the
		// entity's own token is used. getScreenY makes the same choice.
		if (this instanceof LocatedObject) {
			LocatedObject lo = (LocatedObject) this;
			if (lo.locationOverride != null) {
				eff = lo.locationOverride;
			}
		}
		
		// in radar mode, coordinates are relative to the player fleet
		if (indicator.isRadarMode()) {
			// For an entity at x 1500, a player fleet at x 1000 and scale 0.1, radar mode gives
			// 50; outside radar mode the same entity gives 150.
			return (eff.getLocation().x - CampaignEngine.getInstance().getPlayerFleet().getLocation().x) * screenScale;
		}
		return eff.getLocation().x * screenScale;
	}
	protected float getScreenY(float screenScale) {
		SectorEntityToken eff = token;
		if (this instanceof LocatedObject) {
			LocatedObject lo = (LocatedObject) this;
			if (lo.locationOverride != null) {
				eff = lo.locationOverride;
			}
		}
		if (indicator.isRadarMode()) {
			return (eff.getLocation().y - CampaignEngine.getInstance().getPlayerFleet().getLocation().y) * screenScale;
		}
		return eff.getLocation().y * screenScale;
	}
	
	public final void renderMissionIndicator(final float screenScale, final float brightness) {
		// Draws the base first and then the mission marker on top of it; an entity that is not
		// shown draws nothing at all.
		if (!isShownOnMap()) return;
		
		renderBase(screenScale, brightness);
		boolean indicate = token.getMemoryWithoutUpdate().getBoolean("$missionImportant");
		// The marker also appears when the memory flag is absent, as long as the token's market
		// has mission-important people.
		if (!indicate) indicate |= Misc.doesMarketHaveMissionImportantPeople(token);
		if (icon != null && indicate) {
			Sprite sprite = StarfarerSettings.getSprite("systemMap", "mission_indicator");
			// The marker size follows the icon's larger side, clamped to the range 16 to 32. A
			// 40x12 icon gives 32; a 10x10 icon gives 16.
			float size = Math.max(icon.getWidth(), icon.getHeight());
			if (size < 16) size = 16;
			if (size > 32) size = 32;
			sprite.setSize(size, size);
			sprite.setAlphaMult(brightness * 1f);
			sprite.setColor(AllyColors.missionIndicator);
			float x = getScreenX(screenScale);
			float y = getScreenY(screenScale);
			sprite.setNormalBlend();
			
			// Dividing by 1.41 splits the distance between centres equally over x and y, placing
			// the marker diagonally off the icon's corner. For an icon 20 high and a size of 20,
			// the offset is 20 / 1.41, about 14.2, on each axis.
			float offset = (icon.getHeight() / 2f + size / 2f) / 1.41f;
			sprite.renderAtCenter((int) (x + offset), (int) (y + offset));
		}
	}
	
	public void renderBase(final float screenScale, float brightness) {
	}

	public boolean isClickable() {
		return false;
	}
	
	public boolean isShownOnMap() {
		return true;
	}
	
	public final void renderGlowLayer(final float screenScale, float brightness) {
		if (!isShownOnMap()) return;
		renderGlow(screenScale, brightness);
	}
	
	public final void renderOverlay(final float screenScale, float brightness) {
		if (!isShownOnMap()) return;
		drawOverlay(screenScale, brightness);
	}
	
	public final void renderLabel(final float screenScale, float brightness) {
		if (!isShownOnMap()) return;
		renderLabelContent(screenScale, brightness);
	}
	
	protected void renderLabelContent(final float screenScale, float brightness) {
	}
	protected void drawOverlay(final float screenScale, float brightness) {
	}
	
	public void renderGlow(final float screenScale, float brightness) {
		// The glow draws the icon a second time with additive blend, scaled by overall alpha and
		// hover brightness. Blend is reset to normal afterwards so later passes draw the same
		// sprite normally.
		float alpha =  getOverallAlpha();
		if (alpha > 0 && icon != null) {
			brightness *= hoverFader.getBrightness();
			
			float x = getScreenX(screenScale);
			float y = getScreenY(screenScale);
			
			icon.setAdditiveBlend();
			icon.setAlphaMult(brightness * alpha);
			icon.renderAtCenter((int)x, (int)y);
			
			icon.setNormalBlend();
		}
	}
	
	protected void drawIconAt(float x, float y, float alpha) {
		float brightness = alpha * hoverFader.getBrightness();
		icon.setAlphaMult(brightness);
		icon.setNormalBlend();
		icon.renderAtCenter(x, y);
	}
	
	public void showSelectFader() {
		selectFader.fadeIn();
	}
	
	public SectorEntityToken getToken() {
		return token;
	}
	
	/**
	 * Each fader moves only when this is called, so the owner must call it every frame with the
	 * elapsed time for hover, selection, marker, label and info fades to progress.
	 */
	public void advanceFaders(float amount) {
		selectFader.advance(amount);
		hoverFader.advance(amount);
		markerFader.advance(amount);
		labelFader.advance(amount);
		infoFader.advance(amount);
	}
	public Fader getSelectFader() {
		return selectFader;
	}
	public Fader getHoverFader() {
		return hoverFader;
	}
	
	public boolean isHighlighted() {
		return false;
	}
	
	public float getFontSwitchScale() {
		return 2f;
	}
	
	private Alignment textAlignment = null;
	/**
	 * The indicator is asked for the alignment only once and the answer is cached. drawTextLabel
	 * fills the same cache, and nothing here resets it, so later changes among neighbours do not
	 * move the label.
	 */
	public Alignment getTextAlignment() {
		if (textAlignment == null) {
			textAlignment = indicator.getTextAlignmentFor(this);
		}
		return textAlignment;
	}
	
	public float getBaseAlpha() {
		return baseAlpha;
	}
	public void setBaseAlpha(float baseAlpha) {
		this.baseAlpha = baseAlpha;
	}

	private float baseAlpha = 0.65f;
	private Fader infoFader = new Fader(0f, 0.05f, 0.25f);
	private float infoAlpha = 0.85f;

	public float getInfoAlpha() {
		return infoAlpha;
	}
	public void setInfoAlpha(float infoAlpha) {
		this.infoAlpha = infoAlpha;
	}

	private float alphaMult = 1f;
	public void showInfo() {
		infoFader.fadeIn();
	}
	public boolean isInfoShown() {
		// Counts as shown while still fading in, so the state reads as shown as soon as showInfo
		// is called.
		return infoFader.isFadedIn() || infoFader.isFadingIn();
	}
	public void hideInfo() {
		infoFader.fadeOut();
	}
	public float getAlphaMult() {
		return alphaMult;
	}
	public void setAlphaMult(float alphaMult) {
		this.alphaMult = alphaMult;
	}
	
	public float getOverallAlpha() {
		// Worked example with marker 0.2, select 1, alphaMult 1, baseAlpha 0.65, info 0 and label
		// 0. The max is 1, times 0.65 gives 0.65, and info adds nothing. The label blend then
		// gives 0.5 * 0 + 0.5 * 0.65 = 0.325. With the label fully in, the result is 0.825.
		float alpha = Math.max(markerFader.getBrightness(), (selectFader != null ? selectFader.getBrightness() * alphaMult : 0));
		alpha *= baseAlpha;
		
		float viaInfo = infoFader.getBrightness() * infoAlpha;
		if (viaInfo > alpha) {
			alpha = viaInfo;
		}
		
		// The label fader supplies at most half of the result and the alpha above supplies the
		// other half, so the overall value reaches 1 only when both are full.
		float viaLabel = labelFader.getBrightness() * 0.5f + 0.5f * alpha;
		float overall = viaLabel;
		if (overall > 1f) overall = 1f;
		if (overall < 0f) overall = 0f;
		return overall;
	}
	
	private Fader labelFader;
	public Fader getLabelFader() {
		return labelFader;
	}
	public Fader getInfoFader() {
		return infoFader;
	}
	public Fader getMarkerFader() {
		return markerFader;
	}
	private Fader markerFader;

	public void drawTextLabel(TextLabel text, float x, float y, float size, float screenScale) {
		// The visibility test runs only when a map tab exists; without one, every label is
		// positioned.
		if (indicator.getMapTab() != null) {
			UIComponent panel = indicator.getMapTab().getPosition();
			// Label coordinates are relative to the indicator's centre, so they are shifted into
			// absolute space before the containment test. The test pads each axis by the text
			// extent plus size.
			float absX = x + indicator.getPosition().getCenterX();
			float absY = y + indicator.getPosition().getCenterY();
			
			float sx = text.getWidth() + size;
			float sy = text.getHeight() + size;
			// skip labels that lie outside the map panel
			if (!panel.containsLocation(absX, absY, sx, sx, sy, sy)) {
				return;
			}
		}
		
		
		if (textAlignment == null) {
			textAlignment = indicator.getTextAlignmentFor(this);
		}
		String font = null;
		// Above getFontSwitchScale, which is 2 by default, the smaller font is used; at exactly 2
		// the larger one stays.
		if (screenScale > getFontSwitchScale()) {
			font = "graphics/fonts/victor10.fnt";
		} else {
			font = "graphics/fonts/victor14.fnt";
		}
		
		Color color = text.getColor();
		
		// setFont is called only when the font path differs, which happens only when the scale
		// crosses the switch point.
		if (font != null && !font.equals(text.getFont().getPath())) { 
			text.setFont(FontLoader.getFont(font));
		}
		// The original color captured above is put back at the end, so the label's stored color is
		// unchanged once the call returns.
		float alpha = getOverallAlpha();
		if (alpha > 0f) {
			text.setColor(Clock.blendColor(color, Color.white, alpha));
		}
		// Each side alignment anchors the text half of size away from the point. RMID puts the
		// text's left edge to the right; TMID puts its bottom edge above. The four corner cases
		// all anchor by the right-middle point, shifted half a size up or down.
		if (textAlignment == Alignment.RMID) {
			text.setLeftMidAt(x + size/2f, y + 1f);
		} else if (textAlignment == Alignment.BMID) {
			text.setTopMidAt(x, y - size/2f);
		} else if (textAlignment == Alignment.TMID) {
			text.setBottomMidAt(x, y + size/2f);
		} else if (textAlignment == Alignment.LMID) {
			text.setRightMidAt(x - size/2f, y + 1f);
		} else if (textAlignment == Alignment.TL) {
			text.setRightMidAt(x - size/2f, y + 1f + size/2f);
		} else if (textAlignment == Alignment.BL) {
			text.setRightMidAt(x - size/2f, y + 1f - size/2f);
		} else if (textAlignment == Alignment.TR) {
			text.setRightMidAt(x + size/2f, y + 1f + size/2f);
		} else if (textAlignment == Alignment.BR) {
			text.setRightMidAt(x + size/2f, y + 1f - size/2f);
		}
		
		text.setColor(color);
	}
}
