// Stand-in for the game API's location (a star system or hyperspace).
package com.fs.starfarer.api.campaign;

public interface LocationAPI {
}
