// Stand-in for the campaign's faction: its names, colours, doctrine, spec, logo, priority lists,
// known hull mods and which factions it is hostile to.
package com.fs.starfarer.campaign;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.loading.specs.FactionDoctrine;
import com.fs.starfarer.loading.specs.FactionSpec;

import java.awt.Color;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class Faction implements FactionAPI {
	private final String id;
	private String displayName;
	/**
	 * These colours start as fixed AWT colours and only the base one has a setter; in the game
	 * they come from the faction's data file.
	 */
	private Color baseUIColor = Color.white;
	private Color darkUIColor = Color.gray;
	private Color gridUIColor = Color.darkGray;
	private Color brightUIColor = Color.white;
	private String logo;
	private final FactionDoctrine doctrine = new FactionDoctrine();
	private final FactionSpec factionSpec = new FactionSpec();
	private final Set<String> priorityWeapons = new LinkedHashSet<String>();
	private final Set<String> priorityFighters = new LinkedHashSet<String>();
	private final Set<String> priorityShips = new LinkedHashSet<String>();
	private final Set<String> priorityHullMods = new LinkedHashSet<String>();
	private final Set<String> knownHullMods = new LinkedHashSet<String>();
	private boolean autoEnableKnownHullmods;
	private final Set<String> hostileTo = new HashSet<String>();

	public Faction(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}
	public String getId() { return id; }
	public String getDisplayName() { return displayName; }
	/**
	 * Prefixes "the" here; the game reads this name, article included, from the faction's data.
	 */
	public String getDisplayNameWithArticle() { return "the " + displayName; }
	public Color getBaseUIColor() { return baseUIColor; }
	public void setBaseUIColor(Color c) { baseUIColor = c; }
	public Color getDarkUIColor() { return darkUIColor; }
	public Color getGridUIColor() { return gridUIColor; }
	public Color getBrightUIColor() { return brightUIColor; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public FactionDoctrine getDoctrine() { return doctrine; }
	public FactionSpec getFactionSpec() { return factionSpec; }

	public Set<String> getPriorityWeapons() { return priorityWeapons; }
	public Set<String> getPriorityFighters() { return priorityFighters; }
	public Set<String> getPriorityShips() { return priorityShips; }
	public Set<String> getPriorityHullMods() { return priorityHullMods; }
	public void addPriorityWeapon(String id) { priorityWeapons.add(id); }
	public void removePriorityWeapon(String id) { priorityWeapons.remove(id); }
	public void addPriorityFighter(String id) { priorityFighters.add(id); }
	public void removePriorityFighter(String id) { priorityFighters.remove(id); }
	public void addPriorityShip(String id) { priorityShips.add(id); }
	public void removePriorityShip(String id) { priorityShips.remove(id); }
	public void addPriorityHullMod(String id) { priorityHullMods.add(id); }
	public void removePriorityHullMod(String id) { priorityHullMods.remove(id); }
	public Set<String> getKnownHullMods() { return knownHullMods; }
	public void addKnownHullMod(String id) { knownHullMods.add(id); }
	public boolean isAutoEnableKnownHullmods() { return autoEnableKnownHullmods; }
	public void setAutoEnableKnownHullmods(boolean b) { autoEnableKnownHullmods = b; }

	public void setHostile(String factionId, boolean hostile) {
		if (hostile) hostileTo.add(factionId);
		else hostileTo.remove(factionId);
	}
	/**
	 * Hostility here is only a set of ids changed by setHostile; the game derives it from
	 * reputation.
	 */
	public boolean isHostileTo(Faction other) {
		return other != null && hostileTo.contains(other.getId());
	}
}
