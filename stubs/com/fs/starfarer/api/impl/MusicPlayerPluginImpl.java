// Stand-in for the game API's default music player plugin: its music keys, and the default set
// ids for the title screen and combat; a campaign state has no music of its own here.
package com.fs.starfarer.api.impl;

import org.apache.log4j.Logger;

import com.fs.starfarer.api.MusicPlayerPlugin;

public class MusicPlayerPluginImpl implements MusicPlayerPlugin {
	private static final Logger log = Logger.getLogger(MusicPlayerPluginImpl.class);

	public static final Object TITLE = new String("title");
	public static final Object COMBAT = new String("combat");
	public static final Object PLANET_SURVEY = new String("planet_survey");
	public static final Object MARKET = new String("market");
	public static final Object ENCOUNTER = new String("encounter");
	public static final Object CUSTOM = new String("custom");
	public static final Object CAMPAIGN_SYSTEM = new String("campaign_system");
	public static final Object CAMPAIGN_HYPERSPACE = new String("campaign_hyperspace");

	public String getMusicSetIdForTitle() {
		return "music_title";
	}

	public String getMusicSetIdForCombat(Object engine) {
		log.info("Music set picked for combat: music_combat");
		return "music_combat";
	}

	public String getMusicSetIdForCampaignStateToken(Object key, Object token) {
		return null;
	}
}
