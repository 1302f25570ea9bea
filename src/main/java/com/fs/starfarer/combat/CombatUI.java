/*
 * Defines the combat screen's interface for the rest of the combat code, extending the public
 * CombatUIAPI and also listening to UI elements. Implementations expose the screen's panel,
 * message widget, war room, whiteout effect and tutorial overlay. They drive the deployment, info,
 * codex and war-room dialogs, and report which dialog is showing. They also track player-facing
 * state: the player and target ships, autopilot, the hidden HUD, claimed victory, and whether the
 * view follows a target or is offset by the mouse.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.combat.CombatUIAPI;
import com.fs.starfarer.combat.overlay.Warroom;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.hud.MessageWidget;
import com.fs.starfarer.renderers.damage.WhiteoutEffect;
import com.fs.starfarer.tutorial.TutorialOverlay;
import com.fs.starfarer.ui.ScreenPanel;

import org.lwjgl.util.vector.Vector2f;

public abstract interface CombatUI
  extends com.fs.starfarer.ui.UIElement.Listener, CombatUIAPI
{
  public abstract MessageWidget getMessageWidget();
  
  public abstract Warroom.Followable getEntityToFollow();
  
  public abstract void setPlayerShip(Ship ship);
  
  public abstract void addExplosion(Vector2f location, float size);
  
  public abstract ScreenPanel getScreenPanel();
  
  public abstract Warroom getWarroom();
  
  public abstract WhiteoutEffect getWhiteout();
  
  public abstract void showDeployDialog();
  
  public abstract void showWarroom();
  
  public abstract void hideWarroom();
  
  public abstract CombatState.DialogType getDialogType();
  
  public abstract void showInfoDialog(String text);
  
  public abstract boolean isShowingDialog();
  
  public abstract void setShowDefeatDialogOnExit(boolean show);
  
  public abstract boolean isAutopilotOn();
  
  public abstract void setAutopilot(boolean autopilot);
  
  public abstract void showCodexDialog(Object param);
  
  public abstract void setShowDeploymentDialogOnStart(boolean show);
  
  public abstract MouseOffset getViewMouseOffset();
  
  public abstract boolean isViewOnTarget();

  public abstract void enableTutorialOvelay();

  public abstract TutorialOverlay getTutorialOverlay();

  public abstract boolean isHideHud(); public abstract boolean isClaimedVictory(); public abstract void setTargetShip(Ship ship);
}
