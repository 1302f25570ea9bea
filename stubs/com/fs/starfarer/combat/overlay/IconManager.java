// Stand-in for the war room's icon manager: the map icons keyed by the object each one shows (a
// ship in a wing is keyed by its wing), one for each objective added and each ship in play,
// advanced and drawn in the three passes.
package com.fs.starfarer.combat.overlay;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.entities.Ship;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class IconManager {

	private Map<Object, MapEntity> icons = new LinkedHashMap<Object, MapEntity>();

	/** The deployed fleet member an icon shows, or null when it shows no ship. */
	public static CombatFleetManager.CombatFleetMember getFleetMemberForIcon(MapEntity icon) {
		Object obj = icon.getEntity();
		if (obj instanceof CombatFleetManager.CombatFleetMember) return (CombatFleetManager.CombatFleetMember) obj;
		if (!(obj instanceof Ship)) return null;
		Ship ship = (Ship) obj;
		CombatFleetManager m = CombatEngine.getInstance().getFleetManager(ship.getOriginalOwner());
		return m == null ? null : m.getDeployedFleetMember(ship);
	}

	public void addIcon(Object key, MapEntity icon) {
		icons.put(key, icon);
	}

	public void removeIcon(Object key) {
		icons.remove(key);
	}

	public MapEntity getIconFor(Object key) {
		return icons.get(key);
	}

	public Map<Object, MapEntity> getIcons() {
		return icons;
	}

	/** Keeps an icon for each ship in play (one for a wing's ships) and drops those of ships that left, then advances them all. */
	public void advance(float amount) {
		CombatEngine engine = CombatEngine.getInstance();
		for (Object key : new ArrayList<Object>(icons.keySet())) {
			if (icons.get(key) instanceof ShipIcon && !engine.isInPlay(icons.get(key).getEntity())) icons.remove(key);
		}
		for (Ship ship : engine.getShips()) {
			Object key = ship.getWing() != null ? ship.getWing() : ship;
			if (!icons.containsKey(key)) icons.put(key, new ShipIcon(ship));
		}
		for (MapEntity icon : icons.values()) icon.advance(amount);
	}

	public void render(float zoom, float alpha) {
		for (MapEntity icon : icons.values()) icon.renderBackdrop(false, zoom, alpha);
		for (MapEntity icon : icons.values()) icon.renderIcon(false, zoom, alpha);
		for (MapEntity icon : icons.values()) icon.renderLabel(false, zoom, alpha);
	}
}
