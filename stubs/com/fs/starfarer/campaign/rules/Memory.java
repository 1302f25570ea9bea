// Stand-in for the campaign's key/value memory of an entity or person.
package com.fs.starfarer.campaign.rules;

import com.fs.starfarer.api.campaign.rules.MemoryAPI;

import java.util.HashMap;
import java.util.Map;

public class Memory implements MemoryAPI {
	private final Map<String, Object> data = new HashMap<String, Object>();
	public void set(String key, Object value) { data.put(key, value); }
	public Object get(String key) { return data.get(key); }
	public boolean getBoolean(String key) { return Boolean.TRUE.equals(data.get(key)); }
}
