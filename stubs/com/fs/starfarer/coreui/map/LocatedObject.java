// Stand-in for the map icon of an object shown at another entity's place.
package com.fs.starfarer.coreui.map;

import com.fs.starfarer.api.campaign.SectorEntityToken;

public class LocatedObject extends MapEntity {
	public SectorEntityToken locationOverride;

	public LocatedObject(IndicatorSprite indicator, SectorEntityToken token, SectorEntityToken locationOverride) {
		super(indicator, token);
		this.locationOverride = locationOverride;
	}
	public float getSize() { return token.getRadius(); }
}
