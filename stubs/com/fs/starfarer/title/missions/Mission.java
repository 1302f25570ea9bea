// Stand-in for the title screen's mission: only its id is read here.
package com.fs.starfarer.title.missions;

public class Mission {
	private final String id;

	public Mission(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
