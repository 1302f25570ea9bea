// Stand-in for the game API's collision classes: which kind of body an entity collides as.
package com.fs.starfarer.api.combat;

public enum CollisionClass {
	NONE,
	SHIP,
	FIGHTER,
	ASTEROID,
	RAY,
	RAY_FIGHTER,
	PROJECTILE_NO_FF,
	PROJECTILE_FF,
	PROJECTILE_FIGHTER,
	MISSILE_NO_FF,
	MISSILE_FF,
	HITS_SHIPS_AND_ASTEROIDS,
	HITS_SHIPS_ONLY_NO_FF,
	STAR,
}
