// Stand-in for the game API's on-hit effect plugin type.
package com.fs.starfarer.api.combat;

public interface OnHitEffectPlugin {
}
