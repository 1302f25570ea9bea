// Stand-in for the game's commodity spec: its id.
package com.fs.starfarer.loading;

public class CommoditySpec {
	private final String id;
	public CommoditySpec(String id) {
		this.id = id;
	}
	public String getId() { return id; }
}
