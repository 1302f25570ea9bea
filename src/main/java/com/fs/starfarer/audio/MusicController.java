/*
 * Keeps a static registry of PlayableTrack objects keyed by MusicPlayerPluginImpl constants or
 * registered keys, and runs one daemon thread that keeps music going. play switches the current
 * track: it stops the old one and resets the new one with onFinished(param), but starts no audio
 * itself. The poller calls updateCurrent, and so currentTrack.play(), on the first tick where
 * music is enabled and the SoundEngine is idle. Every public method is synchronized on the class,
 * so the poller's updateCurrent never overlaps a play or stop call. The custom track is driven
 * directly through MusicTrack methods and its active flag.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.api.impl.MusicPlayerPluginImpl;
import com.fs.starfarer.settings.StarfarerSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import sound.SoundClip;
import sound.SoundEngine;

public class MusicController {
    private static Logger log = Logger.getLogger(MusicController.class);

    /**
     * Null until startThread succeeds; once set it stops a second poller from being created.
     */
    private static volatile Thread musicThread = null;
    /**
     * Null until the first play call with a registered key; the poller reads it through
     * updateCurrent.
     */
    private static volatile PlayableTrack currentTrack = null;
    private static volatile Map<Object, PlayableTrack> tracks = Collections.synchronizedMap(new HashMap<Object, PlayableTrack>());
    
    /**
     * When true, updateCurrent does nothing, so no new piece starts; it does not interrupt a clip
     * already playing.
     */
    private static boolean paused;

    /**
     * For plain MusicTrack instances onStop is empty, so this reaches only tracks that override
     * it.
     */
    public static synchronized void stopAll() {
    	for (PlayableTrack track : tracks.values()) {
    		track.onStop();
    	}
    }
    
    
    
    public static synchronized boolean hasTrack(Object key) {
    	return tracks.containsKey(key);
    }
    
    /**
     * Replaces any track already held under the same key.
     */
    public static synchronized void registerTrack(Object key, String defSetId) {
    	tracks.put(key, new CampaignStateMusicTrack(key, defSetId));
    }

    public static synchronized void startThread() {
    	// With sound off, no tracks are registered and play returns early, so the whole controller
    	// stays idle.
    	if (!StarfarerSettings.isSoundEnabled()) {
    		return;
    	}
    	
        if (musicThread != null) {
            return;
        }

        // put overwrites any track registered earlier under these keys.
        MusicController.tracks.put(MusicPlayerPluginImpl.TITLE, new TitleMusicTrack(MusicPlayerPluginImpl.TITLE, "music_title"));
        MusicController.tracks.put(MusicPlayerPluginImpl.COMBAT, new CombatMusicTrack(MusicPlayerPluginImpl.COMBAT, "music_combat"));
        MusicController.tracks.put(MusicPlayerPluginImpl.PLANET_SURVEY, new CampaignMusicSetTrack(MusicPlayerPluginImpl.PLANET_SURVEY, null));
        MusicController.tracks.put(MusicPlayerPluginImpl.MARKET, new MarketMusicTrack(MusicPlayerPluginImpl.MARKET));
        MusicController.tracks.put(MusicPlayerPluginImpl.ENCOUNTER, new CampaignMusicTrack(MusicPlayerPluginImpl.ENCOUNTER));
        // Custom track: looping, with no default set, so findEntry yields null and it sounds only
        // through the playCustom methods or a saved pendingSound.
        MusicController.tracks.put(MusicPlayerPluginImpl.CUSTOM, new MusicTrack(MusicPlayerPluginImpl.CUSTOM, null, true));

        currentTrack = null;

        // polls twice a second: stops music when it is turned off, otherwise starts the next piece once playback ends
        musicThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                	// While music is disabled, transition 0 is requested on every tick for as long
                	// as the engine reports playing.
                	if (!StarfarerSettings.isMusicEnabled() && 
                			SoundEngine.getInstance().isPlaying()) {
                        SoundEngine.getInstance().setTransition(0);
                	} else if (StarfarerSettings.isMusicEnabled() &&
                			!SoundEngine.getInstance().isPlaying()) {
	                    // Any error is logged and swallowed so the loop, and with it all music,
	                    // keeps running.
	                    try {
	                        updateCurrent();
	                    } catch (Throwable e) {
	                        log.error(e.getMessage(), e);
	                    }
                	}
	                try {
                		Thread.sleep(500);
                	} catch (InterruptedException e) {
                		// do nothing
                	}
                }
            }
        });
        // Daemon so the endless loop never keeps the JVM alive.
        musicThread.setDaemon(true);
        musicThread.start();
    }

    /**
     * Calling this again with the current key does nothing, so a repeated request never restarts a
     * piece. Example: COMBAT is playing and playMarket(x) is called, so combat.stop() runs,
     * currentTrack becomes the market track, onFinished(x) resets it, and the poller starts market
     * music once the engine is idle.
     */
    public static synchronized void play(Object musicKey, Object param) {
    	if (!StarfarerSettings.isSoundEnabled()) {
    		return;
    	}
    	
        PlayableTrack next = tracks.get(musicKey);
        if (currentTrack != null && next != currentTrack) {
            currentTrack.stop();
            currentTrack = next;
            if (currentTrack != null) currentTrack.onFinished(param);
        } else if (currentTrack == null && next != null) {
            // no prior music has been played, play this one
            currentTrack = next;
            currentTrack.onFinished(param);
        }

    }
    
    public static synchronized void playTitle() {
    	MusicController.play(MusicPlayerPluginImpl.TITLE, null);
    }

    public static synchronized void playCampaignSystem() {
    	MusicController.play(MusicPlayerPluginImpl.CAMPAIGN_SYSTEM, null);
    }
    public static synchronized void playCampaignHyperspace() {
    	MusicController.play(MusicPlayerPluginImpl.CAMPAIGN_HYPERSPACE, null);
    }
    public static synchronized Object getCurrentKey() {
    	if (currentTrack == null)
    		return null;
    	return currentTrack.getKey();
    }
    
    public static synchronized void playCombat() {
    	MusicController.play(MusicPlayerPluginImpl.COMBAT, null);
    }
    public static synchronized void playMarket(Object param) {
    	MusicController.play(MusicPlayerPluginImpl.MARKET, param);
    }
    public static synchronized void playPlanetSurvey(Object param) {
    	MusicController.play(MusicPlayerPluginImpl.PLANET_SURVEY, param);
    }
    public static synchronized void playEncounter(Object param) {
    	MusicController.play(MusicPlayerPluginImpl.ENCOUNTER, param);
    }

    /**
     * Only CampaignStateMusicTrack tracks are touched: their saved clips are dropped, and
     * transition 1 is requested if anything is playing.
     */
    public static synchronized void refreshPending() {
        for (PlayableTrack track : tracks.values()) {
            if (track instanceof CampaignStateMusicTrack) {
                track.stopAndRelease();
            }
        }
    }

    public static synchronized void updateCurrent() {
        if (currentTrack != null && !paused) {
            currentTrack.play();
        }
    }
    
    public static synchronized void setPaused(boolean paused) {
    	MusicController.paused = paused;
    }

    /**
     * Frees saved clips on every track without stopping current playback.
     */
    public static synchronized void releaseAll() {
        for (Object key : tracks.keySet()) {
            tracks.get(key).releasePending();
        }
    }
    
    /**
     * Returns the literal "nothing" when the engine has no clip.
     */
    public static synchronized String getCurrentMusicName() {
    	SoundClip clip = SoundEngine.getInstance().getCurrentClip();
    	if (clip != null) {
    		return clip.getName();
    	}
    	return "nothing";
    }
    
    /**
     * The custom track has no set to pick from, so this only resumes a clip saved by an earlier
     * stop.
     */
    public static synchronized void playCustomNow() {
    	((MusicTrack) tracks.get(MusicPlayerPluginImpl.CUSTOM)).play();
    }
    
    public static synchronized void stopCustom() {
    	MusicTrack track = ((MusicTrack) tracks.get(MusicPlayerPluginImpl.CUSTOM));
    	track.stop();
    	// stop ran while active was still true, so a looping clip was saved and paused before
    	// active is cleared.
    	track.active = false;
    }
    
    public static synchronized void playCustom(int transitionType, int priority, String musicEntryId) {
    	playCustomLooping(transitionType, priority, musicEntryId, false);
    }
    
    public static synchronized void playCustomLooping(int transitionType, int priority, String musicEntryId, boolean looping) {
    	MusicTrack track = ((MusicTrack) tracks.get(MusicPlayerPluginImpl.CUSTOM));
    	track.playEntryLooping(transitionType, priority, musicEntryId, looping);
    	// Setting active after the call makes a later stop save the clip, and singleItem gives it
    	// back its loop flag when playCustomNow resumes it; currentTrack is left unchanged.
    	track.active = true;
    	track.setSingleItem(looping);
    }
}
