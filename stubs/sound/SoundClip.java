// Stand-in for the sound library's clip: holds its name, data, loop flag and volume; playing
// and releasing it are recorded by the SoundEngine stand-in.
package sound;

public class SoundClip {
	private final String name;
	private Object buffer;
	private boolean flag;
	private float volume = 1f;

	public SoundClip(String name, Object buffer) {
		this.name = name;
		this.buffer = buffer;
	}

	/** Null once released: the clip can no longer be played. */
	public Object getBuffer() {
		return buffer;
	}

	/** The loop flag. */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void release() {
		SoundEngine.getInstance().record("release " + name);
		buffer = null;
	}

	public String getName() {
		return name;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void play() {
		SoundEngine.getInstance().record("clip play " + this);
	}

	public String toString() {
		return name + " loop=" + flag + " vol=" + volume;
	}
}
