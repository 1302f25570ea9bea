// Stand-in for the sound library's music engine: it records what it is asked to play (clip,
// transition, priority, loop flag, volume) in calls, logs it, and produces no audio.
package sound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

public class SoundEngine {
	private static final Logger log = Logger.getLogger(SoundEngine.class);
	private static final SoundEngine instance = new SoundEngine();

	public static SoundEngine getInstance() {
		return instance;
	}

	/** The last 1000 things asked of the engine, its clips and sounds, in order, e.g. "play 1 combat.ogg loop=false vol=1.0". */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private SoundClip current;
	private boolean playing;
	private int[] sourceHandles;

	void record(String call) {
		synchronized (calls) {
			if (calls.size() >= 1000) calls.remove(0);
			calls.add(call);
		}
	}

	public synchronized void play(int transition, SoundClip clip) {
		record("play " + transition + " " + clip);
		log.info("sound.SoundEngine playing [" + clip.getName() + "], transition " + transition);
		current = clip;
		playing = true;
	}

	public synchronized void play(int transition, int priority, SoundClip clip) {
		record("play " + transition + " " + priority + " " + clip);
		log.info("sound.SoundEngine playing [" + clip.getName() + "], transition " + transition + ", priority " + priority);
		current = clip;
		playing = true;
	}

	/** Fades out what is playing; with no audio the fade ends at once. */
	public synchronized void setTransition(int transition) {
		record("setTransition " + transition);
		current = null;
		playing = false;
	}

	/** Pauses the current clip, which stays current. */
	public synchronized void pause(int transition) {
		record("pause " + transition);
		playing = false;
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	public synchronized SoundClip getCurrentClip() {
		return current;
	}

	public boolean isInitialized() {
		return AL.isCreated();
	}

	/** The engine's own two streaming sources, real OpenAL sources once AL is created. */
	public synchronized int[] getSourceHandles() {
		if (!AL.isCreated()) return new int[0];
		if (sourceHandles == null) {
			sourceHandles = new int[] {AL10.alGenSources(), AL10.alGenSources()};
		}
		return sourceHandles;
	}

	public SoundClip createStream(String name, byte[] data, List<String> files) {
		record("createStream " + name + " " + files);
		return new SoundClip(name, data);
	}

	public SoundClip createStream(String name, List<StreamedSound.StreamSource> streams) {
		record("createStream " + name + " " + streams.size());
		return new SoundClip(name, streams);
	}
}
