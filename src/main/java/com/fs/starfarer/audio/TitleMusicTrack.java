/*
 * Title-screen track that asks the music player plugin for its set id on every play and reset, and
 * reloads its picker from SpecStore to match.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.WeightedSpecPicker;

public class TitleMusicTrack extends MusicTrack {
	
	private Object token;
	public TitleMusicTrack(Object key, String defaultId) {
		super(key, defaultId, false);
	}
	
	@Override
	public void play() {
		updateMusicSet();
		super.play();
	}
	
	@Override
	public void onFinished(Object param) {
		this.token = param;
		updateMusicSet();
		super.onFinished(param);
	}
	
	private void updateMusicSet() {
		String next = Misc.getMusicPlayerPlugin().getMusicSetIdForTitle();
		
		// A changed set id drops any saved clip and requests a transition before the new set
		// loads.
		if (next != null && spec != null && !spec.getId().equals(next)) {
			stopAndRelease();
		}
		
		// A null id from the plugin leaves spec null, so findEntry returns null and nothing plays.
		spec = null;
		if (next != null) {
			spec = SpecStore.getSpec(WeightedSpecPicker.class, next);
			if (spec.getPicker().getItems().size() == 1) {
				singleItem = true;
			}
		}
	}
}
