// Stand-in for the engine's launch point of a drone on its mothership (type only here).
package com.fs.starfarer.loading.specs;

public class LaunchPoint {
}
