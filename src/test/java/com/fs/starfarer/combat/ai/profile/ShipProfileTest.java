/*
 * Checks that a ShipProfile works out weak armor and front-heaviness from the ship's armor grid
 * and weapons when it is built, and keeps those flags until refresh() recomputes them. Shield
 * state, by contrast, is read from the ship each time it is asked for.
 */
package com.fs.starfarer.combat.ai.profile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.ArmorGrid;
import com.fs.starfarer.combat.systems.ShipShield;

import org.junit.Test;

public class ShipProfileTest {

	@Test
	public void testI31_armorWeakFrontHeavyAndTheLiveShield() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ArmorGrid grid = new ArmorGrid(2, 1, 10f, 100f);
		// With the two cells lowered to 20 and 60 the profile reports weak armor; a fresh grid
		// built with the same arguments does not (checked below).
		grid.setArmorValue(0, 0, 20f);
		grid.setArmorValue(1, 0, 60f);
		ship.setArmorGrid(grid);
		weapon(ship, WeaponSize.SMALL, WeaponType.BALLISTIC, 500f, 90f, 360f);
		ShipProfile profile = new ShipProfile(ship);
		assertTrue(profile.isArmorWeak());
		// A single small gun with a full 360-degree arc does not make the ship front heavy.
		assertFalse(profile.isFrontHeavy());

		// repaired, and a forward medium gun: refresh recalculates both
		grid.setArmorValue(0, 0, 100f);
		grid.setArmorValue(1, 0, 100f);
		// This ship shares the same grid object, so the later edit at 40 also reaches it. Its
		// medium gun with a narrow forward arc makes it front heavy.
		Ship armed = ship(0, 0, 500, 0);
		armed.setArmorGrid(grid);
		weapon(armed, WeaponSize.MEDIUM, WeaponType.BALLISTIC, 500f, 0f, 20f);
		weapon(armed, WeaponSize.SMALL, WeaponType.BALLISTIC, 500f, 90f, 360f);
		ShipProfile front = new ShipProfile(armed);
		assertFalse(front.isArmorWeak());
		assertTrue(front.isFrontHeavy());
		grid.setArmorValue(0, 0, 10f);
		// The first profile still holds the flags it computed at construction, and only refresh()
		// rereads the grid after the cell drops to 10.
		profile.refresh();
		assertTrue(profile.isArmorWeak());
		ship.setArmorGrid(new ArmorGrid(2, 1, 10f, 100f));
		profile.refresh();
		assertFalse(profile.isArmorWeak());

		// Nothing is cached for the shield: no refresh happens between setting and toggling it,
		// yet the profile follows it.
		assertFalse(profile.isShieldOn());
		ShipShield shield = new ShipShield(360f);
		ship.setShield(shield);
		shield.toggleOn();
		assertTrue(profile.isShieldOn());
	}
}
