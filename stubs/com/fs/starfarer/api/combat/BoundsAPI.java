// Stand-in for the game API's exact-bounds interface (type only here).
package com.fs.starfarer.api.combat;

public interface BoundsAPI {
}
