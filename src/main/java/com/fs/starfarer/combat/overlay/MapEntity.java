/*
 * Contract for anything drawn on the combat map: three render passes (backdrop, icon, label)
 * taking a reduced flag, zoom and alpha, plus a per-frame advance, faders for appearance and
 * hover, and selection, highlight and reset state.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.util.Fader;

import org.lwjgl.util.vector.Vector2f;

public interface MapEntity {

	void renderBackdrop(boolean reduced, float zoom, float alpha);

	void renderIcon(boolean reduced, float zoom, float alpha);

	void renderLabel(boolean reduced, float zoom, float alpha);

	boolean isAlwaysVisible();

	void setActive(boolean active);

	float computeScreenRadius(float zoom);

	boolean isSelected();

	Vector2f getLocation();

	boolean isSelectable();

	int getOwner();

	void advance(float amount);

	Object getEntity();

	void setHighlighted(boolean b);

	Fader getFader();

	Fader getHoverFader();

	void dismiss();

	void reset();

	void clearState();

}
