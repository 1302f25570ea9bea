// Stand-in for the game's missile trail spec (only held here).
package com.fs.starfarer.loading.specs;

public class TrailSpec {
}
