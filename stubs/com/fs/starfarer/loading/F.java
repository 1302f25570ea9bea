// Stand-in for the game's commodity spec (held under an obfuscated name): its id.
package com.fs.starfarer.loading;

public class F {
	private final String id;
	public F(String id) {
		this.id = id;
	}
	public String getId() { return id; }
}
