// Stand-in for the campaign's player character data.
package com.fs.starfarer.campaign;

import com.fs.starfarer.rpg.Person;

public class CharacterData {
	private Person person = new Person("steady");
	public Person getPerson() { return person; }
	public void setPerson(Person person) { this.person = person; }
}
