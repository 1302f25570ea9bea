// Stand-in for the engine's battlefield waypoint: a named point that tasks can be aimed at.
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.tasks.CombatTask;

import org.lwjgl.util.vector.Vector2f;

public class BattlefieldWaypoint implements CombatTask.TaskTarget {

	private Vector2f location;
	private String name;
	private int owner;

	public BattlefieldWaypoint(String name, Vector2f location, int owner) {
		this.name = name;
		this.location = location;
		this.owner = owner;
	}

	public Vector2f getLocation() { return location; }
	public CombatFleetMember getAsDFM() { return null; }
	public int getOwner() { return owner; }
	public String getDisplayNameForTask() { return name; }
}
