/*
 * Checks the command-tab memory: the selected tab index, tags kept in insertion order, production
 * subtabs that hold their own state, and a readResolve that rebuilds a ships field left null by
 * loading. readResolve is expected to return the same instance.
 */
package com.fs.starfarer.campaign.command;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class CommandTabDataTest {

	@Test
	public void testP21_tabMemoryRebuiltAfterLoad() throws Exception {
		CommandTabData data = new CommandTabData();
		data.setSelectedTabIndex(2);
		assertEquals(2, data.getSelectedTabIndex());
		data.getShips().tags.add("x");
		data.getShips().tags.add("a");
		// Tags keep insertion order, so "x" stays ahead of "a" instead of being sorted.
		assertEquals(Arrays.asList("x", "a"), data.getShips().tags.stream().toList());

		// production subtabs keep their own state
		assertNotSame(data.getShips(), data.getShipsProd());
		assertNotSame(data.getWeapons(), data.getWeaponsProd());
		assertNotSame(data.getFighters(), data.getFightersProd());
		assertTrue(data.getShipsProd().tags.isEmpty());

		// as a loaded save leaves a field it did not hold
		Field ships = CommandTabData.class.getDeclaredField("ships");
		ships.setAccessible(true);
		// Clearing the private field by reflection stands in for a save that did not contain it.
		ships.set(data, null);
		assertSame(data, data.readResolve());
		assertNotNull(data.getShips());
		assertTrue(data.getShips().tags.isEmpty());
	}
}
