/*
 * Shows a battle objective as a square bracket whose side is the given size, coloured by the
 * objective's owner.
 */
package com.fs.starfarer.bars.indicators;

import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.ui.brackets.ObjectiveBracket;

import java.awt.Color;

public class ObjectiveIndicator implements Indicator {
	private float size;
	private ObjectiveBracket marker;
	private Color ownerColor;
	
	public ObjectiveIndicator(BattleObjective objective, float size) {
		this.size = size;
		marker = new ObjectiveBracket(objective);
		
		marker.setSize(size, size);
		// The owner colour is read only once, here. If the objective later changes owner,
		// resetColor still restores this stored colour, not the new owner's.
		ownerColor = Utils.getOwnerColor(objective.getOwner());
		marker.setColor(ownerColor);
	}
	
	public float getWidth() {
		return size;
	}
	
	public float getHeight() {
		return size;
	}
	
	public void setPositionScaled(float x, float y, float scale) {
		marker.setPositionScaled(x, y, scale);
	}
	
	public void resetColor() {
		marker.setColor(ownerColor);
	}

	public void setHighlighted() {
		marker.setColor(Color.white);
	}

}
