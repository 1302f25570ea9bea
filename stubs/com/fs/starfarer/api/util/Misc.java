// Stand-in for the game API's utility class: the members this fragment calls, doing the real work.
package com.fs.starfarer.api.util;

import java.util.Random;
import java.util.UUID;

import com.fs.starfarer.api.MusicPlayerPlugin;
import com.fs.starfarer.api.impl.MusicPlayerPluginImpl;

public class Misc {
	/** The shared random source. */
	public static Random random = new Random();

	private static MusicPlayerPlugin musicPlayerPlugin = new MusicPlayerPluginImpl();

	public static MusicPlayerPlugin getMusicPlayerPlugin() {
		return musicPlayerPlugin;
	}

	public static String genUID() {
		return UUID.randomUUID().toString();
	}

	/** A member's strength: its deployment cost. */
	public static float getMemberStrength(com.fs.starfarer.api.fleet.FleetMemberAPI member, boolean withHull, boolean withQuality, boolean withCaptain) {
		return ((com.fs.starfarer.campaign.fleet.FleetMember) member).getDeploymentPointsCost();
	}
	/** The sum over the fleet's members of their dynamic modifier under this id applied to the default. */
	public static float getFleetwideTotalMod(com.fs.starfarer.api.campaign.CampaignFleetAPI fleet, String dynamicId, float defaultValue) {
		float total = 0f;
		for (com.fs.starfarer.api.fleet.FleetMemberAPI member : fleet.getFleetData().getMembersListCopy()) {
			total += member.getStats().getDynamic().getMod(dynamicId).computeEffective(defaultValue);
		}
		return total;
	}
	/** Whole credits with thousands grouped and the credit sign. */
	public static String getDGSCredits(float credits) {
		return String.format(java.util.Locale.US, "%,d\u00A2", (int) credits);
	}
	public static java.awt.Color getGrayColor() { return new java.awt.Color(139, 139, 139, 255); }
	public static java.awt.Color getHighlightColor() { return new java.awt.Color(255, 200, 0, 255); }
	public static java.awt.Color getNegativeHighlightColor() { return new java.awt.Color(255, 85, 85, 255); }
	/** True if anyone at the entity's market is flagged "$missionImportant". */
	public static boolean doesMarketHaveMissionImportantPeople(com.fs.starfarer.api.campaign.SectorEntityToken entity) {
		if (entity.getMarket() == null) return false;
		for (com.fs.starfarer.api.characters.PersonAPI person : entity.getMarket().getPeopleCopy()) {
			if (person.getMemoryWithoutUpdate().getBoolean("$missionImportant")) return true;
		}
		return false;
	}

	public static float getDistance(org.lwjgl.util.vector.Vector2f from, org.lwjgl.util.vector.Vector2f to) {
		return org.lwjgl.util.vector.Vector2f.sub(to, from, new org.lwjgl.util.vector.Vector2f()).length();
	}
}
