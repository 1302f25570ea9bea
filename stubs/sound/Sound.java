// Stand-in for the sound library's playing sound effect: holds its id and settings; what is done
// to it is recorded by the SoundEngine stand-in.
package sound;

public class Sound {
	private final String id;
	private float pitch, volume;
	private boolean playing;

	public Sound(String id, float pitch, float volume) {
		this.id = id;
		this.pitch = pitch;
		this.volume = volume;
	}

	public void play() {
		playing = true;
		SoundEngine.getInstance().record("sound play " + id + " " + pitch + " " + volume);
	}

	public void stop() {
		playing = false;
		SoundEngine.getInstance().record("sound stop " + id);
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setLocation(float x, float y, float z) {
		SoundEngine.getInstance().record("sound setLocation " + id + " " + x + " " + y + " " + z);
	}

	public void setVelocity(float x, float y, float z) {
		SoundEngine.getInstance().record("sound setVelocity " + id + " " + x + " " + y + " " + z);
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
		SoundEngine.getInstance().record("sound setPitch " + id + " " + pitch);
	}

	public void setVolume(float volume) {
		this.volume = volume;
		SoundEngine.getInstance().record("sound setVolume " + id + " " + volume);
	}
}
