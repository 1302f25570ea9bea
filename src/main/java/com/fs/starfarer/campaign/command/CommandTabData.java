/*
 * Holds the command screen's selected tab and subtab indices, plus sort and tag state for each
 * subtab. The state lives in plain mutable SubtabData objects that callers get by reference and
 * edit in place. readResolve recreates any SubtabData left null after deserialization, so the
 * getters do not hand out null from a deserialized instance.
 */
package com.fs.starfarer.campaign.command;

import com.fs.util.DoNotObfuscate;

import java.util.LinkedHashSet;
import java.util.Set;

public class CommandTabData implements DoNotObfuscate {
	/**
	 * sort holds whatever column key the tab uses. ascending stays null until set, and tags keep
	 * insertion order.
	 */
	public static class SubtabData implements DoNotObfuscate {
		public Object sort;
		public Boolean ascending;
		public Set<String> tags = new LinkedHashSet<String>();
	}
	
	
	private int selectedTabIndex = 0;
	private int selectedSubtabIndex = 0;
	
	private SubtabData ships = new SubtabData();
	private SubtabData weapons = new SubtabData();
	private SubtabData fighters = new SubtabData();
	
	private SubtabData shipsProd = new SubtabData();
	private SubtabData weaponsProd = new SubtabData();
	private SubtabData fightersProd = new SubtabData();
	
	private SubtabData selectedProd = new SubtabData();
	
	
	
	/**
	 * Returns this, so the deserialized instance itself is kept once its null fields are filled.
	 */
	Object readResolve() {
		if (ships == null) ships = new SubtabData();
		if (weapons == null) weapons = new SubtabData();
		if (fighters == null) fighters = new SubtabData();
		
		if (shipsProd == null) shipsProd = new SubtabData();
		if (weaponsProd == null) weaponsProd = new SubtabData();
		if (fightersProd == null) fightersProd = new SubtabData();
		if (selectedProd == null) selectedProd = new SubtabData();
		return this;
	}
	

	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}

	public void setSelectedTabIndex(int selectedTabIndex) {
		this.selectedTabIndex = selectedTabIndex;
	}

	public int getSelectedSubtabIndex() {
		return selectedSubtabIndex;
	}

	public void setSelectedSubtabIndex(int selectedSubtabIndex) {
		this.selectedSubtabIndex = selectedSubtabIndex;
	}


	public SubtabData getShips() {
		return ships;
	}



	public SubtabData getWeapons() {
		return weapons;
	}



	public SubtabData getFighters() {
		return fighters;
	}



	public SubtabData getShipsProd() {
		return shipsProd;
	}



	public SubtabData getWeaponsProd() {
		return weaponsProd;
	}



	public SubtabData getFightersProd() {
		return fightersProd;
	}



	public SubtabData getSelectedProd() {
		return selectedProd;
	}

}
