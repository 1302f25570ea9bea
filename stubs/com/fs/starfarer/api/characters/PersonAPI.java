// Stand-in for the game API's person.
package com.fs.starfarer.api.characters;

public interface PersonAPI {
	public String getFaction();
	public void setFaction(String factionId);
	public boolean isDefault();
	public com.fs.starfarer.api.campaign.rules.MemoryAPI getMemoryWithoutUpdate();
}
