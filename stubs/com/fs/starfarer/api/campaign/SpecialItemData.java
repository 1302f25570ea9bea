// Stand-in for the game API's special cargo item: an id and its data.
package com.fs.starfarer.api.campaign;

public class SpecialItemData {
	private final String id;
	private final String data;
	public SpecialItemData(String id, String data) {
		this.id = id;
		this.data = data;
	}
	public String getId() { return id; }
	public String getData() { return data; }
}
