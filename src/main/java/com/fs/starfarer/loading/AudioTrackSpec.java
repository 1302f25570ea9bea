/*
 * Describes an audio track read from JSON and builds a playable sound from it, either from one
 * named file or from a list of files under a source location. Music, detected by the source name,
 * loads the whole source as binary and passes the file names along; other tracks get one stream
 * per file, opened from its path whenever it is read.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.util.FileAccess;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sound.SoundClip;
import sound.SoundEngine;
import sound.StreamedSound;

public class AudioTrackSpec {
	private String file = null;
	private String source;
	private List<String> files = new ArrayList<String>();
	private boolean randomStart = false;
	private boolean shuffle = false;
	private boolean isMusic;
	private float volume = 1f;
	public AudioTrackSpec(JSONObject track) throws JSONException {
		source = track.getString("source");
		// Only a source containing music.bin is treated as music, which selects the path taken in
		// createSound.
		isMusic = source.contains("music.bin");
		volume = (float) track.optDouble("volume", 1);
		if (track.has("file")) {
			file = track.getString("file");
		} else {
			randomStart = track.optBoolean("randomStart", true);
			shuffle = track.optBoolean("shuffle", false);
			JSONArray files = track.getJSONArray("files");
			for (int i = 0; i < files.length(); i++) {
				this.files.add(files.getString(i));
			}
		}
	}
	public void play() throws IOException {
		// Returns without building a sound when sound is disabled.
		if (!StarfarerSettings.isSoundEnabled()) return;
		createSound().play();
	}
	
	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public SoundClip getSound() {
		try {
			return createSound();
		} catch (IOException e) {
			// Wraps the IOException so callers need not declare it.
			throw new RuntimeException(e);
		}
	}
	public SoundClip createSound() throws IOException {
		SoundClip clip = null;
		
		
		List<String> folder = new ArrayList<String>();
		String start;
		if (file == null) {
			// An empty files list throws here.
			start = files.get(0);
			int offset = 0;
			if (randomStart) {
				// Rotates the list by a random offset; with three files and offset 2 the order is
				// 2, 0, 1.
				offset = (int)(Math.random() * files.size());
			}
			for (int i = 0; i < files.size(); i++) {
				int index = (i + offset) % files.size();
				folder.add(files.get(index));
			}
		} else {
			start = file;
			folder.add(file);
		}
		
		if (isMusic) {
			clip = SoundEngine.getInstance().createStream(start, FileAccess.getInstance().loadBinary(source, true), folder);
			clip.setVolume(volume);
		} else {
			List<StreamedSound.StreamSource> streams = new ArrayList<StreamedSound.StreamSource>();
			for (String file : folder) {
				final String path = source + "/" + file;
				StreamedSound.StreamSource stream = new StreamedSound.StreamSource() {
					// The stream is opened afresh each time the engine asks for it, from the path
					// fixed when the source was built.
					public InputStream getInputStream() throws IOException {
						return FileAccess.getInstance().openStream(path);
					}					
				};
				streams.add(stream);
			}
			
			clip = SoundEngine.getInstance().createStream(start, streams);
			clip.setVolume(volume);
		}

		return clip;
	}
	public boolean isMusic() {
		return isMusic;
	}

	public String getSource() {
		return source;
	}

	public String getFile() {
		return file;
	}

	public List<String> getFiles() {
		return files;
	}

	public boolean isRandomStart() {
		return randomStart;
	}

	public boolean isShuffle() {
		return shuffle;
	}
	
	
}
