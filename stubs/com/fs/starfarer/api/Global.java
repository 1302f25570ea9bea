// Stand-in for the game API's global access point: hands out log4j loggers and holds the sound player.
package com.fs.starfarer.api;

import org.apache.log4j.Logger;

public class Global {
	public static Logger getLogger(Class<?> c) {
		return Logger.getLogger(c);
	}

	private static SoundPlayerAPI soundPlayer;

	public static void setSoundPlayer(SoundPlayerAPI player) {
		soundPlayer = player;
	}

	public static SoundPlayerAPI getSoundPlayer() {
		return soundPlayer;
	}

	private static SettingsAPI settings = new com.fs.starfarer.settings.GameSettings();
	private static com.fs.starfarer.api.campaign.SectorAPI sector;
	private static FactoryAPI factory = new FactoryAPI() {
		public com.fs.starfarer.api.fleet.FleetMemberAPI createFleetMember(com.fs.starfarer.api.fleet.FleetMemberType type, String variantOrWingId) {
			return new com.fs.starfarer.campaign.fleet.FleetMember(0, variantOrWingId, type);
		}
	};
	public static SettingsAPI getSettings() { return settings; }
	public static void setSettings(SettingsAPI s) { settings = s; }
	/** The campaign sector; set by whoever builds the campaign. */
	public static com.fs.starfarer.api.campaign.SectorAPI getSector() { return sector; }
	public static void setSector(com.fs.starfarer.api.campaign.SectorAPI s) { sector = s; }
	public static FactoryAPI getFactory() { return factory; }
}
