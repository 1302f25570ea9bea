// Stand-in for the game's hull mod spec: id, name, manufacturer, tags and its effects.
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.HullModFleetEffect;

import java.util.HashSet;
import java.util.Set;

/**
 * The fleet effect defaults to one whose onFleetSync does nothing; the effect defaults to null;
 * tags form an unordered set.
 */
public class HullModSpec {
	private final String id;
	private String displayName;
	private String manufacturer;
	private final Set<String> tags = new HashSet<String>();
	private HullModEffect effect;
	private HullModFleetEffect fleetEffect = new HullModFleetEffect() {
		public void onFleetSync(CampaignFleetAPI fleet) {
		}
	};

	public HullModSpec(String id, String displayName, String manufacturer) {
		this.id = id;
		this.displayName = displayName;
		this.manufacturer = manufacturer;
	}
	public String getId() { return id; }
	public String getDisplayName() { return displayName; }
	public String getManufacturer() { return manufacturer; }
	public boolean hasTag(String tag) { return tags.contains(tag); }
	public void addTag(String tag) { tags.add(tag); }
	public HullModEffect getEffect() { return effect; }
	public void setEffect(HullModEffect effect) { this.effect = effect; }
	public HullModFleetEffect getFleetEffect() { return fleetEffect; }
	public void setFleetEffect(HullModFleetEffect effect) { fleetEffect = effect; }
}
