// Stand-in for the sound library's pool of effect sources: real OpenAL sources, made once AL is
// created; nothing is played on them.
package sound;

import java.util.ArrayList;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

public class SourcePool {
	private static final int SIZE = 4;
	private static final SourcePool instance = new SourcePool();

	public static SourcePool getInstance() {
		return instance;
	}

	private final ArrayList<Integer> ids = new ArrayList<Integer>();

	public synchronized ArrayList<Integer> getSourceIds() {
		if (ids.isEmpty() && AL.isCreated()) {
			for (int i = 0; i < SIZE; i++) ids.add(AL10.alGenSources());
		}
		return ids;
	}
}
