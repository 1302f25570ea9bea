/*
 * Wraps a weighted random picker of audio tracks under an id; tracks go in through add and come
 * out through pick or pickDifferent.
 */
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.util.WeightedRandomPicker;
import com.fs.starfarer.loading.AudioTrackSpec;

import java.util.Collections;

public class WeightedSpecPicker {

	private String id;
	private WeightedRandomPicker<AudioTrackSpec> picker = new WeightedRandomPicker<AudioTrackSpec>();
	
	public WeightedSpecPicker(String id) {
		this.id = id;
	}
	
	public AudioTrackSpec pick() {
		return picker.pick();
	}
	// Picks again until the result differs from the given track; a null pick is returned as is.
	public AudioTrackSpec pickDifferent(AudioTrackSpec track) {
		// With zero or one item, or only the given track (added more than once), a different track
		// can never appear, so a single pick is returned even if it matches.
		if (picker.getItems().size() <= 1 || Collections.frequency(picker.getItems(), track) == picker.getItems().size()) return picker.pick();
		while (true) {
			AudioTrackSpec next = picker.pick();
			// The comparison is by reference, so an equal but separate object counts as different.
			if (next == null || next != track) return next;
		}
	}
	public void add(AudioTrackSpec spec) {
		picker.add(spec);
	}

	public String getId() {
		return id;
	}

	public WeightedRandomPicker<AudioTrackSpec> getPicker() {
		return picker;
	}
	
	
}
