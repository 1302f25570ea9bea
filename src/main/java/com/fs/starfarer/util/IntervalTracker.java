/*
 * Times a random interval: advance accumulates time, and on the advance that reaches the current
 * interval intervalElapsed() reports true for that tick; a new interval is then drawn uniformly
 * between the minimum and the maximum.
 */
package com.fs.starfarer.util;

public class IntervalTracker {
	private float minInterval;
	private float maxInterval;
	private float interval;
	private float elapsed = 0f;
	private boolean intervalElapsed = false;
	private float intervalDuration = 0f;

	public IntervalTracker(float minInterval, float maxInterval) {
		this.minInterval = minInterval;
		this.maxInterval = maxInterval;
		interval = pickInterval();
	}

	private float pickInterval() {
		return minInterval + (maxInterval - minInterval) * (float) Math.random();
	}

	public void advance(float amount) {
		intervalElapsed = false;
		elapsed += amount;
		if (elapsed >= interval) {
			intervalElapsed = true;
			intervalDuration = interval;
			elapsed = 0f;
			interval = pickInterval();
		}
	}

	public boolean intervalElapsed() {
		return intervalElapsed;
	}

	/**
	 * The next advance, however small, elapses the interval.
	 */
	public void forceIntervalElapsed() {
		elapsed = interval;
	}

	/**
	 * The length of the interval that elapsed last.
	 */
	public float getIntervalDuration() {
		return intervalDuration;
	}
}
