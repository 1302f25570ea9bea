// Stand-in for the engine's smoothed ship statistics: flux level and its change, speed, and armor
// and hull damage, sampled each frame and read back as a mean and a change over a time window.
package com.fs.starfarer.combat.entities;

import java.util.ArrayList;
import java.util.List;

public class SmoothedStats {
	/** Samples older than this are dropped. */
	public static final float HISTORY = 10f;

	public static class StatValue {
		public float value;
		public float delta;
	}

	public static class Stat {
		private final List<float[]> samples = new ArrayList<float[]>();
		private float max = Float.MAX_VALUE;

		public void record(float time, float value) {
			samples.add(new float[] {time, value});
			while (samples.size() > 1 && samples.get(0)[0] < time - HISTORY) samples.remove(0);
		}

		public void setMax(float max) {
			this.max = max;
		}

		/** The mean of the samples in the last seconds (value) and the last less the first (delta). */
		public StatValue getSmoothed(float seconds) {
			StatValue result = new StatValue();
			if (samples.isEmpty()) return result;
			float now = samples.get(samples.size() - 1)[0];
			float sum = 0f, first = 0f;
			int count = 0;
			for (float[] s : samples) {
				if (s[0] < now - seconds) continue;
				if (count == 0) first = s[1];
				sum += s[1];
				count++;
			}
			result.value = sum / count;
			result.delta = samples.get(samples.size() - 1)[1] - first;
			return result;
		}

		/** Whether the latest sample is within 1% of the maximum. */
		public boolean isAtMax() {
			return !samples.isEmpty() && samples.get(samples.size() - 1)[1] >= max * 0.99f;
		}
	}

	private float time = 0f;
	private float lastFlux = 0f;
	private final Stat flux = new Stat(), fluxDelta = new Stat(), speed = new Stat(), armor = new Stat(), hull = new Stat();

	/** Samples the ship: flux level, its change since the last sample, speed, armor and hull damage. */
	public void advance(float amount, Ship ship) {
		time += amount;
		float f = ship.getFluxLevel();
		flux.record(time, f);
		fluxDelta.record(time, f - lastFlux);
		lastFlux = f;
		speed.setMax(ship.getMaxSpeed());
		speed.record(time, ship.getVelocity().length());
		armor.record(time, (1f - ship.getArmorGrid().getAverageArmorFraction()) * ship.getArmorGrid().getArmorRating());
		hull.record(time, ship.getMaxHitpoints() - ship.getHitpoints());
	}

	public Stat getFluxStat() { return flux; }
	public Stat getFluxDeltaStat() { return fluxDelta; }
	public Stat getSpeedStat() { return speed; }
	public Stat getArmorStat() { return armor; }
	public Stat getHullStat() { return hull; }
}
