// Stand-in for the game API's sound player, through which scripts play sounds and music.
package com.fs.starfarer.api;

import org.lwjgl.util.vector.Vector2f;

/**
 * These are declarations only: Global.getSoundPlayer() gives null until an implementation is
 * passed to setSoundPlayer.
 */
public interface SoundPlayerAPI {
	void playLoop(String id, Object loc, float pitch, float volume, Vector2f location, Vector2f velocity);
	void playUILoop(String id, float pitch, float volume);
	SoundAPI playSound(String soundId, float pitch, float volume, Vector2f location, Vector2f velocity);
	SoundAPI playUISound(String soundId, float pitch, float volume);
	void restartCurrentMusic();
	String getCurrentMusicId();
	void pauseCustomMusic();
	void resumeCustomMusic();
	void playCustomMusic(int loops, int loopTo, String id);
	void playCustomMusic(int loops, int loopTo, String id, boolean interrupt);
	void playMusic(int loops, int loopTo, String id);
	void setSuspendDefaultMusicPlayback(boolean pause);
	Vector2f getListenerPos();
}
