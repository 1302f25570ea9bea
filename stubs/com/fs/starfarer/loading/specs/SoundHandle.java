// Stand-in for the game's sound handle: a sound id with its volume and pitch.
package com.fs.starfarer.loading.specs;

public class SoundHandle {
	private final String id;
	private final float volume;
	private final float pitch;

	public SoundHandle(String id, float volume, float pitch) {
		this.id = id;
		this.volume = volume;
		this.pitch = pitch;
	}

	public String getId() { return id; }
	public float getVolume() { return volume; }
	public float getPitch() { return pitch; }
}
