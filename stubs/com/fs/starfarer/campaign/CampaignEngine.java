// Stand-in for the game's campaign engine: one instance, holding the variants the player saved,
// and the sector: factions, star systems, hyperspace, the player's fleet and character, the clock.
package com.fs.starfarer.campaign;

import java.util.HashMap;
import java.util.Map;

import com.fs.starfarer.loading.specs.HullVariantSpec;

public class CampaignEngine implements com.fs.starfarer.api.campaign.SectorAPI {
	private static CampaignEngine instance = new CampaignEngine();

	public static CampaignEngine getInstance() {
		return instance;
	}

	private final Map<String, HullVariantSpec> savedVariants = new HashMap<String, HullVariantSpec>();

	public void addSavedVariant(HullVariantSpec variant) {
		savedVariants.put(variant.getHullVariantId(), variant);
	}

	/** Null if the player saved no variant under this id. */
	public HullVariantSpec getSavedVariant(String id) {
		return savedVariants.get(id);
	}

	/** The player's control groups: each holds fleet members under an index the keys 1-0 pick. */
	public static class ControlGroups {
		private final Map<Integer, java.util.List<com.fs.starfarer.campaign.fleet.FleetMember>> groups =
				new java.util.TreeMap<Integer, java.util.List<com.fs.starfarer.campaign.fleet.FleetMember>>();

		public void addToGroup(int index, com.fs.starfarer.campaign.fleet.FleetMember member) {
			if (!groups.containsKey(index)) groups.put(index, new java.util.ArrayList<com.fs.starfarer.campaign.fleet.FleetMember>());
			groups.get(index).add(member);
		}

		/** The lowest group index holding the member, or -1. */
		public int getGroupIndexForFleetMember(com.fs.starfarer.campaign.fleet.FleetMember member) {
			for (Map.Entry<Integer, java.util.List<com.fs.starfarer.campaign.fleet.FleetMember>> e : groups.entrySet()) {
				if (e.getValue().contains(member)) return e.getKey();
			}
			return -1;
		}
	}

	/** The campaign's UI state kept between screens. */
	public static class UIData {
		private final ControlGroups controlGroups = new ControlGroups();
		public ControlGroups getControlGroups() { return controlGroups; }
	}

	private final UIData uiData = new UIData();

	public UIData getUIData() {
		return uiData;
	}

	private final Map<String, Faction> factions = new HashMap<String, Faction>();
	private Faction playerFaction = new Faction("player", "Player");
	private final Map<String, StarSystem> starSystems = new HashMap<String, StarSystem>();
	private final Hyperspace hyperspace = new Hyperspace();
	private com.fs.starfarer.campaign.fleet.CampaignFleet playerFleet;
	private final CharacterData characterData = new CharacterData();
	private final CharacterStats playerStats = new CharacterStats();
	private final CampaignClock clock = new CampaignClock(0L);
	private final FactionManager factionManager = new FactionManager();
	private final com.fs.starfarer.campaign.econ.Economy economy = new com.fs.starfarer.campaign.econ.Economy();

	/** The faction under this id, made on first use. */
	public Faction getFaction(String id) {
		if (id == null) return null;
		if (playerFaction.getId().equals(id)) return playerFaction;
		Faction f = factions.get(id);
		if (f == null) {
			f = new Faction(id, id);
			factions.put(id, f);
		}
		return f;
	}
	public Faction getPlayerFaction() { return playerFaction; }
	public void setPlayerFaction(Faction faction) { playerFaction = faction; }
	public com.fs.starfarer.campaign.fleet.CampaignFleet getPlayerFleet() { return playerFleet; }
	public void setPlayerFleet(com.fs.starfarer.campaign.fleet.CampaignFleet fleet) { playerFleet = fleet; }
	public CharacterData getCharacterData() { return characterData; }
	public CharacterStats getPlayerStats() { return playerStats; }
	public CampaignClock getClock() { return clock; }
	public Hyperspace getHyperspace() { return hyperspace; }
	public FactionManager getFactionManager() { return factionManager; }
	public com.fs.starfarer.campaign.econ.Economy getEconomy() { return economy; }
	public void addStarSystem(StarSystem system) { starSystems.put(system.getBaseName(), system); }
	/** Null if no system has this name. */
	public StarSystem getStarSystem(String name) {
		return name == null ? null : starSystems.get(name);
	}
	/** Moves the fleet to the destination entity's location, at its position. */
	public void doHyperspaceTransition(com.fs.starfarer.campaign.fleet.CampaignFleet fleet, JumpPoint from,
			com.fs.starfarer.api.campaign.JumpPointAPI.JumpDestination dest) {
		BaseToken to = (BaseToken) dest.getDestination();
		if (fleet.getContainingLocation() != null) fleet.getContainingLocation().removeEntity(fleet);
		to.getContainingLocation().addEntity(fleet);
		fleet.setLocation(to.getLocation().x, to.getLocation().y);
	}
	/** A fresh engine, for starting a new campaign. */
	public static void reset() {
		instance = new CampaignEngine();
	}
}
