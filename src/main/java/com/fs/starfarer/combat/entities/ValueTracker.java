/*
 * A running history of one value, sampled at irregular intervals: each sample is weighted by the
 * time it covers, and only the most recent window of seconds is kept.
 */
package com.fs.starfarer.combat.entities;

import java.util.LinkedList;

public class ValueTracker {

	private final float window;
	private final LinkedList<float[]> samples = new LinkedList<float[]>();
	private float totalDuration = 0f;

	public ValueTracker() {
		this(10);
	}

	public ValueTracker(int window) {
		this.window = window;
	}

	public void addSample(float value, float duration) {
		samples.addLast(new float[] {value, duration});
		totalDuration += duration;
		// Drops the oldest samples that the rest still cover the window without.
		while (samples.size() > 1 && totalDuration - samples.getFirst()[1] >= window) {
			totalDuration -= samples.removeFirst()[1];
		}
	}

	/**
	 * Time-weighted average over the kept samples; 0 with none.
	 */
	public float getAverage() {
		if (totalDuration <= 0) return samples.isEmpty() ? 0f : samples.getLast()[0];
		float sum = 0f;
		for (float[] s : samples) sum += s[0] * s[1];
		return sum / totalDuration;
	}

	public float getLast() {
		return samples.isEmpty() ? 0f : samples.getLast()[0];
	}
}
