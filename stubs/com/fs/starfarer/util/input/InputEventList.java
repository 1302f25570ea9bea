// Stand-in for the engine's list of one frame's input events, in the order they happened.
package com.fs.starfarer.util.input;

import java.util.ArrayList;

public class InputEventList extends ArrayList<InputEvent> {
}
