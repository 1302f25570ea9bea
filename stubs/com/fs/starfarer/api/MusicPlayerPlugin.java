// Stand-in for the game API's music player plugin: names the music set to play in each context.
package com.fs.starfarer.api;

public interface MusicPlayerPlugin {
	String getMusicSetIdForTitle();
	String getMusicSetIdForCombat(Object engine);
	String getMusicSetIdForCampaignStateToken(Object key, Object token);
}
