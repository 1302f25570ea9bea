// Stand-in for the combat HUD's message list; only named as a return type here.
package com.fs.starfarer.hud;

public class MessageWidget {
}
