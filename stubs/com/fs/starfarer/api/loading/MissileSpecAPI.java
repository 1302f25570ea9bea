// Stand-in for the game API's view of a missile spec; a spec can be cloned.
package com.fs.starfarer.api.loading;

public interface MissileSpecAPI extends Cloneable {
}
