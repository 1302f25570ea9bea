/*
 * Plays clips picked from a WeightedSpecPicker set through the shared SoundEngine. play either
 * resumes a clip saved in pendingSound or picks an entry different from the last one. stop either
 * saves and pauses the clip (looping tracks) or requests transition 1. onFinished clears active
 * and currentEntry so the next play starts fresh, and releasePending frees a saved clip.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.impl.MusicPlayerPluginImpl;
import com.fs.starfarer.loading.AudioTrackSpec;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.WeightedSpecPicker;

import org.apache.log4j.Logger;

import sound.SoundClip;
import sound.SoundEngine;

public class MusicTrack implements PlayableTrack {

	public static Logger LOG = Global.getLogger(MusicTrack.class);
	
	protected Object key;
    /**
     * Null when no default id was given; findEntry then returns null and play does nothing.
     */
    protected WeightedSpecPicker spec;

    protected boolean looping = false;
    /**
     * True once this track has handed a clip to the engine; it makes play use transition 0 and
     * makes stop act at all.
     */
    protected boolean active = false;
    /**
     * Passed to setFlag on each clip, the same flag playEntryLooping sets from its looping
     * argument.
     */
    protected boolean singleItem = false;

    /**
     * Clip saved by stop on a looping track; play prefers it over a fresh pick while it still has
     * a buffer.
     */
    protected SoundClip pendingSound = null;
    protected AudioTrackSpec pendingEntry = null;
    protected AudioTrackSpec currentEntry = null;

    public MusicTrack(Object key, String defaultId, boolean looping) {
        this.key = key;
        this.looping = looping;
        if (defaultId != null) {
            spec = SpecStore.getSpec(WeightedSpecPicker.class, defaultId);
            if (spec.getPicker().getItems().size() == 1) {
            	singleItem = true;
            }
        }
    }
    
    public void onStop() {
    	
    }
    
    
    public void playEntry(int transitionType, int priority, String musicEntryId) {
    	playEntryLooping(transitionType, priority, musicEntryId, false);    	
    }

    /**
     * With a null id only the transition is set. Otherwise a random entry from the named set is
     * played, and a clip with no buffer is skipped silently. active and currentEntry are left for
     * the caller.
     */
    public void playEntryLooping(int transitionType, int priority, String musicEntryId, boolean looping) {
    	if (musicEntryId == null) {
    		SoundEngine.getInstance().setTransition(transitionType);
    		return;
    	}
    	
    	WeightedSpecPicker picker = SpecStore.getSpec(WeightedSpecPicker.class, musicEntryId);
    	SoundClip clip = picker.pick().getSound();
    	if (clip.getBuffer() == null) return;
        clip.setFlag(looping);
        SoundEngine.getInstance().play(transitionType, priority, clip);
    }
    
    public void onFinished(Object param) {
        active = false;
        currentEntry = null;
    }

    public void play() {
        // Keys are compared by identity. Example: a fresh MARKET track gets 0, while a fresh
        // COMBAT track keeps 1.
        int transitionType = 1;

        if (active ||
        		key == MusicPlayerPluginImpl.TITLE ||
        		key == MusicPlayerPluginImpl.MARKET ||
        		key == MusicPlayerPluginImpl.ENCOUNTER) {
            transitionType = 0;
        }

        if (pendingSound != null && pendingSound.getBuffer() != null) {
        	pendingSound.setFlag(singleItem);
            // This play call passes no priority, unlike playEntryLooping.
            SoundEngine.getInstance().play(transitionType, pendingSound);
            active = true;
            pendingSound = null;
            pendingEntry = null;
            return;
        }

        if (pendingSound != null) {
            // clean up invalid
            pendingSound = null;
            pendingEntry = null;
        }

        // Passing currentEntry lets the picker avoid repeating the piece that just played.
        AudioTrackSpec next = findEntry(currentEntry);
        if (next == null) return;

        try {
            SoundClip clip = next.getSound();
            if (clip.getBuffer() == null) return;

            clip.setFlag(singleItem);
            SoundEngine.getInstance().play(transitionType, clip);
            active = true;
            currentEntry = next;
        } catch (Exception e) {
            LOG.warn(e.getMessage(), e);
            active = false;
            currentEntry = null;
        }
    }
    
    public void stop() {
        if (looping && active) {
            // keep the playing clip so it can be resumed later
            if (SoundEngine.getInstance().isPlaying()) {
            	pendingSound = SoundEngine.getInstance().getCurrentClip();
            	pendingEntry = currentEntry;
            	SoundEngine.getInstance().pause(1);
            }
        } else if (active) {
            SoundEngine.getInstance().setTransition(1);
        }
        // Always cleared, so the next pick does not exclude the entry that was playing.
        currentEntry = null;
    }

    protected AudioTrackSpec findEntry(AudioTrackSpec prev) {
        if (spec == null) return null;
        return spec.pickDifferent(prev);
    }
    
    /**
     * The saved clip is dropped first, so a later play picks a new entry instead of resuming.
     */
    public void stopAndRelease() {
    	releasePending();
    	if (SoundEngine.getInstance().isPlaying()) {
    		SoundEngine.getInstance().setTransition(1);
    	}
    }

    public void releasePending() {
        if (pendingSound != null) {
            pendingSound.release();
            pendingSound = null;
            pendingEntry = null;
        }
    }

	public boolean isSingleItem() {
		return singleItem;
	}

	public void setSingleItem(boolean singleItem) {
		this.singleItem = singleItem;
	}

	public Object getKey() {
		return key;
	}
}
