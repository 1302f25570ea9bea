/*
 * Exposes the damage that an object carries.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.combat.collision.DamageInfo;

public interface DamageCarrier {
    DamageInfo getDamage();
}
