/*
 * A music track whose set is looked up from the music player plugin, using the track's key and the
 * last token passed to onFinished. The set is refreshed before every play and after every finished
 * piece. Stopping clears the token, so the next lookup starts without one.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.WeightedSpecPicker;

public class CampaignMusicTrack extends MusicTrack {

    private Object token;

    public CampaignMusicTrack(Object key) {
        super(key, null, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        token = null;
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
        this.spec = null;
        if (musicSetId != null) {
            this.spec = SpecStore.getSpec(WeightedSpecPicker.class, musicSetId);
            // This method only ever sets singleItem to true, never back to false.
            if (this.spec.getPicker().getItems().size() == 1) {
                singleItem = true;
            }
        }
    }
}
