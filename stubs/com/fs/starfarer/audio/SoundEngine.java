// Stand-in for the game's static sound-effects front: each call starts a sound.Sound, whose
// stand-in records it and plays nothing.
package com.fs.starfarer.audio;

import org.lwjgl.util.vector.Vector2f;

import sound.Sound;

public class SoundEngine {
	private static final Vector2f listener = new Vector2f();

	/** Plays the sound placed at the location, moving at the velocity. */
	public static Sound playSound(String id, float pitch, float volume, Vector2f location, Vector2f velocity) {
		Sound sound = new Sound(id, pitch, volume);
		sound.play();
		sound.setLocation(location.x, location.y, 0);
		sound.setVelocity(velocity.x, velocity.y, 0);
		return sound;
	}

	public static Sound playUISound(String id, float pitch, float volume) {
		Sound sound = new Sound(id, pitch, volume);
		sound.play();
		return sound;
	}

	public static void playLoop(String id, Object playingEntity, float pitch, float volume, Vector2f location, Vector2f velocity) {
		playSound(id, pitch, volume, location, velocity);
	}

	public static void playUILoop(String id, float pitch, float volume) {
		new Sound(id, pitch, volume).play();
	}

	/** Plays the handle's sound at its own volume times the given one. */
	public static Sound playEffect(com.fs.starfarer.loading.specs.SoundHandle handle, float pitch, float volume, float x, float y, float vx, float vy) {
		Sound sound = new Sound(handle.getId(), pitch * handle.getPitch(), volume * handle.getVolume());
		sound.play();
		sound.setLocation(x, y, 0);
		return sound;
	}

	private static final java.util.Map<Object, Sound> loops = new java.util.HashMap<Object, Sound>();

	/** Keeps the source's loop of the handle's sound playing at the given volume; started on the first call. */
	public static void updateLoop(com.fs.starfarer.loading.specs.SoundHandle handle, Object source, float pitch, float volume, Vector2f location, Vector2f velocity) {
		Sound loop = loops.get(source);
		if (loop == null) {
			loop = new Sound(handle.getId(), pitch * handle.getPitch(), volume * handle.getVolume());
			loops.put(source, loop);
			loop.play();
		} else {
			loop.setVolume(volume * handle.getVolume());
		}
	}

	public static Vector2f getListenerPosition() {
		return listener;
	}
}
