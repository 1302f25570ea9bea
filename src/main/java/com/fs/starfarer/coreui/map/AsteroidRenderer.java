/*
 * Draws each campaign asteroid as a small icon whose size follows the token radius. Icons under 2
 * pixels are skipped, and asteroids are hidden entirely in starscape mode. The belt colour is read
 * once per renderer.
 */
package com.fs.starfarer.coreui.map;

import com.fs.graphics.Sprite;
import com.fs.graphics.util.Clock;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.campaign.CampaignAsteroid;

import java.awt.Color;

/**
 * Map icon for a campaign asteroid, tinted with the asteroid belt map color.
 */
public class AsteroidRenderer extends MapEntity {
	private CampaignAsteroid asteroid;
	private Color beltColor;
	public AsteroidRenderer(IndicatorSprite parent, CampaignAsteroid asteroid) {
		super(parent, asteroid);
		this.asteroid = asteroid;

		icon = new Sprite("graphics/warroom/icon_asteroid.png");

		beltColor = Global.getSettings().getColor("asteroidBeltMapColor");
		// The belt colour is blended a third of the way toward white.
		beltColor = Clock.interpolateColor(beltColor, Color.white, 0.33f);
	}

	@Override
	public void advanceFaders(float amount) {
		super.advanceFaders(amount);
	}

	@Override
	public boolean isShownOnMap() {
		return !indicator.isStarscapeMode();
	}

	@Override
	public void renderBase(float scale, float alphaMult) {
		float alpha = alphaMult * hoverFader.getBrightness();
		float x = getScreenX(scale);
		float y = getScreenY(scale);
		
		// Example: radius 10 at scale 0.05 gives 4.5 px and is drawn; at scale 0.02 it gives 1.8
		// px and is skipped.
		float sz = (token.getRadius() * scale) * 9f;
		// too small to be worth drawing
		if (sz < 2) return;
		
		icon.setColor(beltColor);
		icon.setSize(sz, sz);
		if(indicator.isRadarMode()){
			drawIconAt(x, y, alphaMult);
		} else {
			icon.setAlphaMult(alpha);
			icon.renderAtCenter((int) x, (int) y);
		}
	}
	
	public Sprite getSprite() {
		return icon;
	}

	@Override
	public float getSize() {
		// Always reports zero, whatever the asteroid's size.
		return 0;
	}
}
