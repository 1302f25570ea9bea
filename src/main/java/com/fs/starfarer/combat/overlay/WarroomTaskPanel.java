/*
 * Shows the player's current combat task for one target on the war-room map as an icon plus a
 * title label and a subtitle label. Each advance asks the player's task manager which task belongs
 * to the target and swaps the displayed task when it changes, so callers only need to call advance
 * every frame before render and renderText. A main fader fades the panel in when a task is set and
 * out when there is none. A second, bouncing fader pulses the icon while the task is urgent.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.text.FontLoader;
import com.fs.graphics.text.TextLabel;
import com.fs.graphics.Sprite;
import com.fs.graphics.util.Fader;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.tasks.CombatTask;
import com.fs.starfarer.combat.tasks.CombatTaskManager;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.renderers.color.ColorHolder;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;

public class WarroomTaskPanel {
	public static final float UNIT_ALPHA = 1;
	
	private Sprite icon;
	private TextLabel titleText;
	private TextLabel subtitleText;
	private TextLabel footerText;
	private ColorHolder tint = new ColorHolder(Color.white);
	private Fader fader = new Fader(0f, 0.25f, 0.25f);
	/**
	 * Null except while an urgency pulse is running; advance creates it lazily and drops it again.
	 */
	private Fader bounceFader = null;
	
	private String titleFont = "graphics/fonts/orbitron20aabold.fnt";
	private float titleHeight;
	private CombatTask task;
	private CombatTask.TaskTarget target; 
	
	public WarroomTaskPanel(CombatTask.TaskTarget target) {
		this.target = target;
		titleHeight = FontLoader.load(titleFont).getHeight();
		
		fader.fadeIn();
		
		footerText = new TextLabel("", "graphics/fonts/victor14.fnt");
		footerText.setColor(AllyColors.DEFAULT_COLOR);
		footerText.setText("free assign: ");
		footerText.setEnabled(true);
		setTask(null);
		
	}
	
	/**
	 * Rebuilds both labels from the task. Clearing the task keeps the previous icon, so the old
	 * icon can still be drawn while the panel fades out. Until the first task arrives, icon stays
	 * null and render draws nothing.
	 */
	public void setTask(CombatTask task) {
		this.task = task;
		if (task != null) {
			titleText = createText(task.getTaskType().getDisplayNameForTask());
			subtitleText = createText(task.getDescription());
			
			icon = new Sprite(StarfarerSettings.getSpritePath("warroom", task.getSpec().getIconId()));
			fader.fadeIn();
		} else {
			titleText = createText(target.getDisplayNameForTask());
			subtitleText = createText("");
			fader.fadeOut();
		} 
		
	}
	
	private TextLabel createText(String string) {
		TextLabel label = new TextLabel(string, titleFont);
		label.setEnabled(true);
		return label;
	}

	private static final float ICON_SIZE = 64f;
	private static final float TEXT_WIDTH = 150;
	private static final float PANEL_WIDTH = 150;
	
	public void advance(float amount) {
		if (task == null) {
			fader.fadeOut();
		}
		
		if (bounceFader == null && task != null && task.isUrgent()) {
			bounceFader = new Fader(0f, 0.5f, 0.5f);
			bounceFader.setBounce(true, true);
			bounceFader.fadeIn();
		}
		
		if (bounceFader != null) {
			bounceFader.advance(amount);
			// The pulse is dropped only once the task is no longer urgent and the bounce has
			// reached zero, so it ends at the dim point of a cycle instead of snapping off.
			if (task != null && !task.isUrgent() && bounceFader.getBrightness() == 0f) {
				bounceFader = null;
			} 
		}
		
		fader.advance(amount);
		
		CombatTaskManager manager = CombatEngine.getInstance().getPlayerTaskManager();
		if (manager != null) {
			// The comparison is by identity: a different task object for the same target triggers
			// setTask, which rebuilds the labels and icon, while the same object leaves them
			// alone.
			CombatTask rightTask = manager.getTaskForTarget(target);
			if (rightTask != null) {
				if (task != rightTask) setTask(rightTask);
			} else {
				if (task != null)
					setTask(null);
			}
		}
		
		updateColors();
	}
	
	private void updateColors() {
		Color color = Utils.getFactionColor(target.getOwner(), false);
		titleText.setColor(color);
		if (target.getOwner() == AIUtils.NEUTRAL_OWNER) color = AllyColors.FRIENDLY_COLOR;
		subtitleText.setColor(color);
		footerText.setColor(AllyColors.TEXT_COLOR);
		
		tint.setColor(AllyColors.TEXT_COLOR);
	}
	
	
	public void render(float x, float y, float scale, float alpha) {
		if (fader.isFadedOut()) return;
		if (icon == null) return;
		
		alpha *= fader.getBrightness();
		icon.setSize(ICON_SIZE * scale, ICON_SIZE * scale);
		
		
		if (bounceFader != null) {
			icon.setNormalBlend();
			// While urgent, the fade alpha contributes half and the bounce the other half. For
			// example, alpha 1 with bounce 0 gives 0.5, and with bounce 1 gives 1.0.
			icon.setAlphaMult(alpha * 0.5f + 0.5f * bounceFader.getBrightness());
			icon.renderAtCenter(x, y);
		} else {
			icon.setNormalBlend();
			icon.setAlphaMult(alpha);
			icon.renderAtCenter(x, y);
		}
	}
	public void renderText(float x, float y, float scale, float alpha) {
		final float PAD = 10;
		// Here scale is the screen radius passed in by the caller, so the title sits 10 units
		// beyond the ring. For example, a radius of 38 puts it 48 below y.
		y -= (scale + PAD);
		// The title gets its alpha and position before the faded-out check, so it keeps following
		// the marker even when no task is shown. The subtitle goes one title line plus 1 lower and
		// is only updated while the panel is visible.
		titleText.setAlpha(alpha * 0.5f);
		titleText.setPosition(x, y);
		
		if (fader.isFadedOut()) return;
		
		alpha *= fader.getBrightness();
		subtitleText.setAlpha(alpha * 0.5f);
		subtitleText.setPosition(x, y - titleHeight - 1);
		
	}

	public CombatTask getTask() {
		return task;
	}

	public TextLabel getTitleText() {
		return titleText;
	}

	public TextLabel getSubtitleText() {
		return subtitleText;
	}
}
