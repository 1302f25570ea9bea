// Stand-in for the public API's combat screen.
package com.fs.starfarer.api.combat;

public interface CombatUIAPI {
}
