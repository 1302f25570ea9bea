// Stand-in for the game API's officer record.
package com.fs.starfarer.api.characters;

public interface OfficerDataAPI {
	public PersonAPI getPerson();
}
