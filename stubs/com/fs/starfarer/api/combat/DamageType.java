// Stand-in for the game API's damage types.
package com.fs.starfarer.api.combat;

public enum DamageType {
	KINETIC,
	HIGH_EXPLOSIVE,
	FRAGMENTATION,
	ENERGY,
	OTHER,
}
