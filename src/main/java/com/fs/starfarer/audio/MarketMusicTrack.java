/*
 * The market's music track: as any campaign state track, its set comes from the music player plugin
 * by its key and the token it was given on entering the market.
 */
package com.fs.starfarer.audio;

public class MarketMusicTrack extends CampaignMusicTrack {

    public MarketMusicTrack(Object key) {
        super(key);
    }
}
