// Stand-in for the game API's timeout map: each item is kept for a time drawn between a minimum
// and a maximum, and expires as advance counts it down.
package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimeoutTrackerMap<K, V> {
	private final Map<K, V> items = new LinkedHashMap<K, V>();
	private final Map<K, Float> remaining = new LinkedHashMap<K, Float>();

	public void add(K key, V item, float minTimeout, float maxTimeout) {
		items.put(key, item);
		remaining.put(key, minTimeout + (maxTimeout - minTimeout) * (float) Math.random());
	}

	public boolean contains(Object key) {
		return items.containsKey(key);
	}

	public V getItem(Object key) {
		return items.get(key);
	}

	public void remove(Object key) {
		items.remove(key);
		remaining.remove(key);
	}

	public void advance(float amount) {
		List<K> expired = new ArrayList<K>();
		for (Map.Entry<K, Float> e : remaining.entrySet()) {
			float left = e.getValue() - amount;
			if (left <= 0) expired.add(e.getKey());
			else e.setValue(left);
		}
		for (K key : expired) remove(key);
	}
}
