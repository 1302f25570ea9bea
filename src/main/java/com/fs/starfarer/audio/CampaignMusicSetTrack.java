/*
 * A music track that reloads its set from the music player plugin, using the key and the last
 * finished token, before each play and after each finished piece. If the set changes, the music
 * playing now is stopped.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.WeightedSpecPicker;

public class CampaignMusicSetTrack extends MusicTrack {

    private Object token;

    public CampaignMusicSetTrack(Object key, String current) {
        super(key, current, false);
    }

    @Override
    public void play() {
        updateMusicSet();
        super.play();
    }

    @Override
    public void onFinished(Object token) {
        this.token = token;
        updateMusicSet();
        super.onFinished(token);
    }

    private void updateMusicSet() {
        String musicSetId = Misc.getMusicPlayerPlugin().getMusicSetIdForCampaignStateToken(key, token);
        // The current spec's id is compared before spec is cleared. A null id stops nothing but
        // still leaves spec null, and a one-item picker marks singleItem true.
        if (musicSetId != null && spec != null && !spec.getId().equals(musicSetId)) {
            stopAndRelease();
        }
        this.spec = null;

        if (musicSetId != null) {
            this.spec = SpecStore.getSpec(WeightedSpecPicker.class, musicSetId);
            if (this.spec.getPicker().getItems().size() == 1) {
                singleItem = true;
            }
        }
    }
}
