// Stand-in for the campaign UI's small map of a star system or a point in hyperspace: what it
// shows, what it centres on, and what a click opens.
package com.fs.starfarer.campaign.ui.map;

import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.campaign.StarSystem;
import com.fs.starfarer.campaign.comms.CommMessage;
import com.fs.starfarer.coreui.map.MapScreen;
import com.fs.starfarer.ui.UIComponent;

import org.lwjgl.util.vector.Vector2f;

public class CampaignMap extends UIComponent {
	private StarSystem system;
	private Vector2f locInHyper;
	private final boolean small;
	private MapScreen.Mode clickMode;
	private CommMessage clickMessage;
	private SectorEntityToken centerOn;

	public CampaignMap(Vector2f locInHyper, boolean small) {
		this.locInHyper = locInHyper;
		this.small = small;
	}
	public CampaignMap(StarSystem system, boolean small) {
		this.system = system;
		this.small = small;
	}
	public StarSystem getSystem() { return system; }
	public Vector2f getLocInHyper() { return locInHyper; }
	public void setShowMapOnClick(MapScreen.Mode mode, CommMessage message) {
		clickMode = mode;
		clickMessage = message;
	}
	public MapScreen.Mode getClickMode() { return clickMode; }
	public CommMessage getClickMessage() { return clickMessage; }
	public void setCenterMapOnEntity(SectorEntityToken entity) { centerOn = entity; }
	public SectorEntityToken getCenterMapOnEntity() { return centerOn; }
}
