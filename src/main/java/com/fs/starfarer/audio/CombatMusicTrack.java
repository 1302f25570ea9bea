/*
 * A music track whose set comes from the music player plugin for the current combat engine, not
 * from the key. The set is reloaded before each play and after each finished piece. A change of
 * set stops the music playing now.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.WeightedSpecPicker;

public class CombatMusicTrack extends MusicTrack {

    private Object token;

    public CombatMusicTrack(Object key, String current) {
        super(key, current, false);
    }

    @Override
    public void play() {
        updateCombatMusicSet();
        super.play();

    }

    @Override
    public void onFinished(Object token) {
        this.token = token;
        updateCombatMusicSet();
        super.onFinished(token);
    }

    private void updateCombatMusicSet() {
        String musicSetId = Misc.getMusicPlayerPlugin().getMusicSetIdForCombat(CombatEngine.getInstance());
        // Compared against the loaded spec before it is cleared. A null id stops nothing but
        // leaves spec null, so no set is loaded.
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
