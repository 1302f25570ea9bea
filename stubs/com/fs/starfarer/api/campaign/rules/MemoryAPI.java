// Stand-in for the game API's key/value memory of an entity.
package com.fs.starfarer.api.campaign.rules;

public interface MemoryAPI {
	public void set(String key, Object value);
	public boolean getBoolean(String key);
}
