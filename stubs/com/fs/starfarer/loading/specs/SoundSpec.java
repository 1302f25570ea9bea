// Stand-in for the game's sound spec: one sound, or a hull style's set of disabled sounds by hull
// size.
package com.fs.starfarer.loading.specs;

import java.util.HashMap;
import java.util.Map;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class SoundSpec {
	private final String id;
	private SoundHandle soundHandle;
	private final Map<HullSize, String> disabledSounds = new HashMap<HullSize, String>();

	public SoundSpec(String id, SoundHandle soundHandle) {
		this.id = id;
		this.soundHandle = soundHandle;
	}

	public String getId() { return id; }
	public SoundHandle getSoundHandle() { return soundHandle; }

	public void setDisabledSound(HullSize size, String soundId) {
		disabledSounds.put(size, soundId);
	}

	public String getDisabledSound(HullStyle style, HullSize size) {
		return disabledSounds.get(size);
	}
}
