// Stand-in for the combat screen's whiteout flash; only named as a return type here.
package com.fs.starfarer.renderers.damage;

public class WhiteoutEffect {
}
