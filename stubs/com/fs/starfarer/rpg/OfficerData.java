// Stand-in for the campaign's officer record: the person serving as an officer.
package com.fs.starfarer.rpg;

import com.fs.starfarer.api.characters.OfficerDataAPI;

public class OfficerData implements OfficerDataAPI {
	private final Person person;
	public OfficerData(Person person) {
		this.person = person;
	}
	public Person getPerson() { return person; }
}
