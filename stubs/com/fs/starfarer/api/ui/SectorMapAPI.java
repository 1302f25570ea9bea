// Stand-in for the game API's sector map.
package com.fs.starfarer.api.ui;

public interface SectorMapAPI {
}
