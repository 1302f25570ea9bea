// Stand-in for the engine's task assignment of a ship AI (type only here).
package com.fs.starfarer.combat.tasks;

public class TaskAssignment {
}
