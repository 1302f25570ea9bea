// Stand-in for the game API's description text of a spec.
package com.fs.starfarer.api.loading;

/**
 * Keeps only the first text; the game's class also has further texts.
 */
public class Description {
	public static enum Type { SHIP, WEAPON, RESOURCE, CUSTOM, ACTION_TOOLTIP, FACTION, PLANET, ASTEROID }

	private final String id;
	private final Type type;
	private String text1 = "";
	public Description(String id, Type type) {
		this.id = id;
		this.type = type;
	}
	public String getId() { return id; }
	public Type getType() { return type; }
	public String getText1() { return text1; }
	public void setText1(String text1) { this.text1 = text1; }
}
