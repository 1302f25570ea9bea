// Stand-in for the game API's counting map: how many times each key was added.
package com.fs.starfarer.api.util;

import java.util.LinkedHashMap;

public class CountingMap<K> extends LinkedHashMap<K, Integer> {
	public void add(K key) {
		put(key, getCount(key) + 1);
	}
	public void sub(K key) {
		int count = getCount(key) - 1;
		if (count <= 0) remove(key);
		else put(key, count);
	}
	public int getCount(K key) {
		Integer count = get(key);
		return count == null ? 0 : count;
	}
}
