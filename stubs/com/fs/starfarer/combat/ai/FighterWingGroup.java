// Stand-in for the engine's fighter wing group; only named as a callback parameter here.
package com.fs.starfarer.combat.ai;

public class FighterWingGroup {
}
