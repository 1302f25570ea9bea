/*
 * Shows a ship as a half-alpha square bracket with name, bars and icons hidden. It is coloured by
 * owner and faces up for the player's side and down for everyone else. One constructor takes a
 * campaign fleet member and the other a combat fleet member. Both store the chosen colour so
 * resetColor can undo setHighlighted.
 */
package com.fs.starfarer.bars.indicators;

import com.fs.starfarer.AllyColors;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.ui.brackets.ShipBracket;

import java.awt.Color;

public class ShipIndicator implements Indicator {
	private float size;
	private ShipBracket bracket;
	private Color ownerColor;

	public ShipIndicator(FleetMember fleetMember, float size, int playerOwnerIndex) {
		this.size = size;
		bracket = new ShipBracket(fleetMember);
		
		bracket.setShowName(false);
		bracket.setShowBars(false);
		bracket.setShowIcons(false);
		bracket.setAlpha(0.5f);
		bracket.setSize(size, size);
		ownerColor = Utils.getOwnerColor(fleetMember.getOwner());
		bracket.setColor(ownerColor);
		
		// own ships face up, others face down
		if (fleetMember.getOwner() == playerOwnerIndex) {
			bracket.setFacing(0);
		} else {
			bracket.setFacing(180);
		}
	}
	
	public ShipIndicator(CombatFleetManager.CombatFleetMember combatFleetMember, float size, int playerOwnerIndex) {
		this.size = size;
		// Uses the fleet member when one is attached and falls back to the ship otherwise. The
		// owner and facing below always come from getShip, so the ship must be non-null.
		if (combatFleetMember.getMember() != null) {
			bracket = new ShipBracket(combatFleetMember.getMember());
		} else {
			bracket = new ShipBracket(combatFleetMember.getShip());
		}
		
		bracket.setShowName(false);
		bracket.setShowBars(false);
		bracket.setShowIcons(false);
		bracket.setAlpha(0.5f);
		bracket.setSize(size, size);
		ownerColor = Utils.getOwnerColor(combatFleetMember.getShip().getOwner());
		// Allies on owner 0 take the allied colour instead of the owner colour, and resetColor
		// later returns them to AllyColors.ALLIED.
		if (combatFleetMember.getShip().getOwner() == 0 && combatFleetMember.isAlly()) {
			ownerColor = AllyColors.ALLIED;
		}
		bracket.setColor(ownerColor);
		
		if (combatFleetMember.getShip().getOwner() == playerOwnerIndex) {
			bracket.setFacing(0);
		} else {
			bracket.setFacing(180);
		}		
	}

	public float getWidth() {
		return size;
	}
	
	public float getHeight() {
		return size;
	}
	
	public void setPositionScaled(float x, float y, float scale) {
		bracket.setPositionScaled(x, y, scale);
	}

	public void resetColor() {
		bracket.setColor(ownerColor);
	}

	public void setHighlighted() {
		bracket.setColor(Color.white);
	}		

}
