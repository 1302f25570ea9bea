// Stand-in for the game API's cargo stack.
package com.fs.starfarer.api.campaign;

public interface CargoStackAPI {
}
