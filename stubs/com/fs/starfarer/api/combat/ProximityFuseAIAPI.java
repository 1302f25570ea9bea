// Stand-in for the game API's proximity fuse AI interface (type only here).
package com.fs.starfarer.api.combat;

public interface ProximityFuseAIAPI {
}
