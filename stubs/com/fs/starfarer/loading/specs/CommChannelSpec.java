// Stand-in for the game's comm channel spec: its id and icon.
package com.fs.starfarer.loading.specs;

public class CommChannelSpec {
	private final String id;
	private final String icon;
	public CommChannelSpec(String id, String icon) {
		this.id = id;
		this.icon = icon;
	}
	public String getId() { return id; }
	public String getIcon() { return icon; }
}
