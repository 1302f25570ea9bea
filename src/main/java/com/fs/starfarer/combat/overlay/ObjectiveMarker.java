/*
 * Draws a battle objective on the war-room map in three passes. The backdrop shows the objective's
 * task panel icon and an ownership ring, the icon pass shows the objective icon tinted by owner
 * with a hover highlight, and the label pass places the task panel's text below the ring. Screen
 * positions are the objective's world location multiplied by zoom, and sizes use the factor zoom *
 * 1000 / 75, which is 1 at zoom 0.075. Fading, hover state and the panel itself come from the
 * BaseMapEntity base.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.text.TextLabel;
import com.fs.graphics.Sprite;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.renderers.RingRenderer;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class ObjectiveMarker extends BaseMapEntity {
	
	private BattleObjective objective;
	private Sprite icon;
	private TextLabel label;
	private float size = 72;
	
	private RingRenderer ring;
	
	private Color friendlyColor = AllyColors.FRIENDLY_COLOR;
	private Color hostileColor = AllyColors.HOSTILE_COLOR;
	private Color neutralColor = AllyColors.NEUTRAL_COLOR;
	
	public ObjectiveMarker(BattleObjective objective) {
		this.objective = objective;
		icon = new Sprite(objective.getIconName());
		label = new TextLabel(objective.getDisplayName(), "graphics/fonts/victor14.fnt");
		label.setEnabled(true);
		
		// Forced fully in so the marker shows at once; the BattleObjective is handed to the panel
		// as its task target.
		getFader().forceIn();
		setVisible(true);
		setPanel(new WarroomTaskPanel(objective));
		
		ring = new RingRenderer(size, 5.5f);
	}

	@Override
	public void advance(float amount) {
		super.advance(amount);
		
		// The ring is updated with the objective's current owner every frame, so a change of owner
		// shows without rebuilding the marker.
		ring.update(amount, objective.getOwner(), false);
	}
	
	public int getOwner() {
		return objective.getOwner();
	}
	
	public float computeScreenRadius(float zoom) {
		// Half the marker size, widened by 1.41 and shrunk by 0.75, in screen units. At zoom 0.075
		// the scale is 1, so the radius is 72 / 2 * 1.41 * 0.75, about 38.1.
		return (size * (zoom * 1000f / 75f) / 2f * 1.41f * 0.75f);
	}

	public Object getEntity() {
		return objective;
	}

	public Vector2f getLocation() {
		return objective.getLocation();
	}

	public void renderBackdrop(boolean highlighted, float zoom, float alpha) {
		alpha *= getFader().getBrightness();
		
		int playerId = CombatEngine.getInstance().getPlayerId();
		Color color = friendlyColor;
		if (objective.getOwner() == AIUtils.NEUTRAL_OWNER) {
			color = neutralColor;
		} else if (objective.getOwner() != playerId) {
			color = hostileColor;
		}
		
		
		float scale = zoom * 1000f / 75f; 
		float x = objective.getLocation().x * zoom;
		float y = objective.getLocation().y * zoom;
		float radius = computeScreenRadius(zoom);
		
		getPanel().render( x, y, scale, alpha);
		
		// Ring width and radius are set from zoom on every backdrop pass because renderIcon's
		// hover pass redraws the same ring object.
		ring.setLineWidth(5.5f * scale);
		ring.setRadius(radius);
		ring.render(x, y, alpha);
	}

	public void renderIcon(boolean highlighted, float zoom, float alpha) {
		alpha *= getFader().getBrightness();
		
		int playerId = CombatEngine.getInstance().getPlayerId();
		Color color = friendlyColor;
		// Owner 100 gets the neutral colour, any other owner that is not the player id gets the
		// hostile colour, and the player's own side gets the friendly colour.
		if (objective.getOwner() == AIUtils.NEUTRAL_OWNER) {
			color = neutralColor;
		} else if (objective.getOwner() != playerId) {
			color = hostileColor;
		}
		
		
		icon.setColor(color);
		float scale = zoom * 1000f / 75f; 
		// Width and height are read from the sprite before scaling and written back at the end.
		// Without that, the next call would scale an already scaled size and the icon would grow
		// every frame.
		float width = icon.getWidth();
		float height = icon.getHeight();
		icon.setSize(width * scale, height * scale);
		icon.setAlphaMult(alpha);
		icon.setAngle(0);
		
		float x = objective.getLocation().x * zoom;
		float y = objective.getLocation().y * zoom;
		icon.renderAtCenter(x, y);
		
		float hoverBrightness = getHoverFader().getBrightness();
		// Markers that are always visible draw the highlight at full strength regardless of hover.
		if (isAlwaysVisible()) hoverBrightness = 1f;
		if (hoverBrightness > 0) {
			// An additive copy of the icon at half alpha brightens it, and the ring is redrawn at
			// the same strength inside its own pass.
			icon.setAdditiveBlend();
			icon.setAlphaMult(hoverBrightness * alpha * 0.5f);
			icon.renderAtCenter(x, y);
			icon.setNormalBlend();
			
			ring.beginPass();
	        ring.render(x, y, hoverBrightness * alpha * 0.5f);
	        ring.endPass();
		}
		
		// restore the sprite's unscaled size
		icon.setSize(width, height);
	}

	public void renderLabel(boolean highlighted, float zoom, float alpha) {
		alpha *= getFader().getBrightness();
		float radius = computeScreenRadius(zoom);
		
		Color color = Utils.getFactionColor(objective.getOwner(), false);
		label.setAlpha(alpha);
		label.setColor(color);
		
		float x = objective.getLocation().x * zoom;
		float y = objective.getLocation().y * zoom;
		
		// The screen radius is passed as the panel's scale so its text is offset below the ring.
		getPanel().renderText(x, y, radius, alpha);
	}

}
