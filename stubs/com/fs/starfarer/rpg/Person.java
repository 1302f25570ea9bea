// Stand-in for the campaign's person: personality, name, faction, memory and character stats. A
// person made from a personality alone, and never named, is a default (placeholder) person.
package com.fs.starfarer.rpg;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.campaign.CharacterStats;
import com.fs.starfarer.campaign.rules.Memory;

public class Person implements PersonAPI {
	private final String personality;
	private String name;
	private String faction;
	private final Memory memory = new Memory();
	private final CharacterStats stats = new CharacterStats();

	public Person(String personality) {
		this.personality = personality;
	}
	public String getPersonality() { return personality; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFaction() { return faction; }
	public void setFaction(String factionId) { faction = factionId; }
	public boolean isDefault() { return name == null; }
	public Memory getMemoryWithoutUpdate() { return memory; }
	public CharacterStats getStats() { return stats; }
}
