// Stand-in for the engine's attack-run maneuver (type only here).
package com.fs.starfarer.combat.ai.movement.maneuvers;

public abstract class AttackRunManeuver implements Maneuver {
}
