// Stand-in for the combat tutorial overlay; only named as a return type here.
package com.fs.starfarer.tutorial;

public class TutorialOverlay {
}
