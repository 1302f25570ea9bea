// Stand-in for the combat screen state: the combat UI the engine hands out. It holds the player's
// and target ships, the war room, the view's follow target and the dialog flags; it shows no dialogs.
package com.fs.starfarer.combat;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.overlay.Warroom;
import com.fs.starfarer.hud.MessageWidget;
import com.fs.starfarer.renderers.damage.WhiteoutEffect;
import com.fs.starfarer.tutorial.TutorialOverlay;
import com.fs.starfarer.ui.ScreenPanel;

import org.lwjgl.util.vector.Vector2f;

/**
 * Keeps the combat screen's state as plain fields. The deploy, info and codex dialog methods only
 * set the dialog type, and addExplosion ignores its arguments. setPlayerShip also passes the ship
 * to the engine's singleton. The view counts as on target whenever a player ship is set.
 */
public class CombatState implements CombatUI {

	public static enum DialogType {
		NONE,
		DEPLOYMENT,
		INFO,
		CODEX,
		WARROOM,
	}

	private ScreenPanel screenPanel = new ScreenPanel();
	private MessageWidget messageWidget = new MessageWidget();
	private WhiteoutEffect whiteout = new WhiteoutEffect();
	private MouseOffset viewMouseOffset = new MouseOffset();
	private Warroom warroom = new Warroom();
	private TutorialOverlay tutorialOverlay;
	private DialogType dialogType = DialogType.NONE;
	private Ship playerShip;
	private Ship targetShip;
	private boolean autopilot;
	private boolean hideHud;
	private boolean claimedVictory;
	private boolean showDefeatDialogOnExit;
	private boolean showDeploymentDialogOnStart;

	public MessageWidget getMessageWidget() { return messageWidget; }

	/** The view follows the player's ship. */
	public Warroom.Followable getEntityToFollow() { return playerShip; }

	public void setPlayerShip(Ship ship) {
		playerShip = ship;
		CombatEngine.getInstance().setPlayerShip(ship);
	}

	public Ship getTargetShip() { return targetShip; }
	public void setTargetShip(Ship ship) { targetShip = ship; }
	public void addExplosion(Vector2f location, float size) { }
	public ScreenPanel getScreenPanel() { return screenPanel; }
	public Warroom getWarroom() { return warroom; }
	public WhiteoutEffect getWhiteout() { return whiteout; }
	public void showDeployDialog() { dialogType = DialogType.DEPLOYMENT; }

	public void showWarroom() {
		warroom.show();
		dialogType = DialogType.WARROOM;
	}

	public void hideWarroom() {
		warroom.hide();
		dialogType = DialogType.NONE;
	}

	public DialogType getDialogType() { return dialogType; }
	public void showInfoDialog(String text) { dialogType = DialogType.INFO; }
	public boolean isShowingDialog() { return dialogType != DialogType.NONE; }
	public void setShowDefeatDialogOnExit(boolean show) { showDefeatDialogOnExit = show; }
	public boolean isAutopilotOn() { return autopilot; }
	public void setAutopilot(boolean autopilot) { this.autopilot = autopilot; }
	public void showCodexDialog(Object param) { dialogType = DialogType.CODEX; }
	public void setShowDeploymentDialogOnStart(boolean show) { showDeploymentDialogOnStart = show; }
	public MouseOffset getViewMouseOffset() { return viewMouseOffset; }
	public boolean isViewOnTarget() { return playerShip != null; }
	public void enableTutorialOvelay() { tutorialOverlay = new TutorialOverlay(); }
	public TutorialOverlay getTutorialOverlay() { return tutorialOverlay; }
	public boolean isHideHud() { return hideHud; }
	public boolean isClaimedVictory() { return claimedVictory; }
}
