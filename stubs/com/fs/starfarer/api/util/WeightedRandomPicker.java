// Stand-in for the game API's weighted random picker: picks an item at random in proportion to
// its weight; null when it holds nothing.
package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedRandomPicker<T> {
	private final List<T> items = new ArrayList<T>();
	private final List<Float> weights = new ArrayList<Float>();
	private float total = 0f;
	private final Random random = new Random();

	public void add(T item) {
		add(item, 1f);
	}

	public void add(T item, float weight) {
		items.add(item);
		weights.add(weight);
		total += weight;
	}

	public T pick() {
		if (items.isEmpty()) return null;
		float r = (customRandom != null ? customRandom : random).nextFloat() * total;
		for (int i = 0; i < items.size(); i++) {
			r -= weights.get(i);
			if (r < 0) return items.get(i);
		}
		return items.get(items.size() - 1);
	}

	public List<T> getItems() {
		return items;
	}

	public float getWeight(int index) {
		return weights.get(index);
	}
	private Random customRandom;
	/** Picks with the given Random until set back to null. */
	public void setRandom(Random random) {
		customRandom = random;
	}
}
