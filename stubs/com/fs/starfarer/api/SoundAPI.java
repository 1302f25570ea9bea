// Stand-in for the game API's handle to a playing sound.
package com.fs.starfarer.api;

public interface SoundAPI {
	void stop();
	void setLocation(float x, float y);
	void setPitch(float pitch);
	void setVolume(float volume);
}
