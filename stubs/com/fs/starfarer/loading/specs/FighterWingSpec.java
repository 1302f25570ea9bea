// Stand-in for the game's fighter wing spec: id, number of fighters and autofit categories.
package com.fs.starfarer.loading.specs;

public class FighterWingSpec implements com.fs.starfarer.api.loading.FighterWingSpecAPI {
	private String id;
	private int numFighters = 1;
	private final java.util.List<String> autofitCategories = new java.util.ArrayList<String>();

	public FighterWingSpec() {
	}
	public FighterWingSpec(String id, int numFighters) {
		this.id = id;
		this.numFighters = numFighters;
	}
	public String getId() { return id; }
	public int getNumFighters() { return numFighters; }
	public java.util.List<String> getAutofitCategoriesInPriorityOrder() { return autofitCategories; }
}
