// Stand-in for the war room's base map icon: holds the fade and hover faders, the visible, active,
// selected and highlighted flags and the optional task panel, and advances them.
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.util.Fader;

public abstract class BaseMapEntity implements MapEntity {

	private Fader fader = new Fader(0f, 0.25f, 0.25f);
	private Fader hoverFader = new Fader(0f, 0.1f, 0.25f);
	private boolean visible;
	private boolean active;
	private boolean selected;
	private boolean highlighted;
	private WarroomTaskPanel panel;

	public Fader getFader() { return fader; }
	public Fader getHoverFader() { return hoverFader; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isVisible() { return visible; }
	public void setPanel(WarroomTaskPanel panel) { this.panel = panel; }
	public WarroomTaskPanel getPanel() { return panel; }

	public void advance(float amount) {
		fader.advance(amount);
		hoverFader.advance(amount);
		if (panel != null) panel.advance(amount);
	}

	public boolean isAlwaysVisible() { return false; }
	public void setActive(boolean active) { this.active = active; }
	public boolean isActive() { return active; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isSelectable() { return visible; }

	/** Highlighting fades the hover fader in, and clearing it fades it out. */
	public void setHighlighted(boolean b) {
		highlighted = b;
		if (b) hoverFader.fadeIn();
		else hoverFader.fadeOut();
	}

	public boolean isHighlighted() { return highlighted; }

	public void dismiss() {
		fader.fadeOut();
	}

	public void reset() {
		clearState();
		fader.forceIn();
	}

	public void clearState() {
		active = false;
		selected = false;
		setHighlighted(false);
	}
}
