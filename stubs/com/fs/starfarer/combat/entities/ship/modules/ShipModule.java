// Stand-in for the game's fitted ship module: a part fitted to a ship that can be damaged and
// disabled.
package com.fs.starfarer.combat.entities.ship.modules;

import com.fs.starfarer.combat.entities.ship.ComponentHealth;

public interface ShipModule extends ComponentHealth.DamageableComponent {
}
