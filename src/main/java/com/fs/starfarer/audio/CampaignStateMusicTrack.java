/*
 * A music track built with true as the superclass's third argument. Before each play and after
 * each finished piece, it asks the music player plugin for a set using the key and the last
 * finished token. If the set has changed, it stops the music playing now.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.WeightedSpecPicker;

public class CampaignStateMusicTrack extends MusicTrack {

    private Object token;

    public CampaignStateMusicTrack(Object key, String current) {
        super(key, current, true);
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
        // The old spec's id is checked before spec is cleared. A null id leaves spec null, and a
        // one-item picker sets singleItem.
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
