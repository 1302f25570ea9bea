// Stand-in for the UI framework's tooltip type.
package com.fs.starfarer.ui;

public interface Tooltip extends UIElement {
}
