// Stand-in for the game's per-module damage tracker (a type only here).
package com.fs.starfarer.combat.entities.ship.modules;

public class DamageTracker {
}
