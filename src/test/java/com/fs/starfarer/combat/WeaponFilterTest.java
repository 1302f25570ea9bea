/*
 * Tests WeaponFilter's range and strike switches against proxy weapons.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.systems.ShipWeapon;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WeaponFilterTest {

	/** A weapon answering only the queries the filters and scorers make. */
	public static ShipWeapon weapon(final WeaponAPI.WeaponType type, final float range, final int ammo, final int maxAmmo,
			WeaponAPI.AIHints... hints) {
		final List<WeaponAPI.AIHints> list = Arrays.asList(hints);
		// A dynamic proxy implements ShipWeapon; any method not listed throws
		// UnsupportedOperationException, so a filter that starts calling something else fails the
		// test.
		return (ShipWeapon) Proxy.newProxyInstance(ShipWeapon.class.getClassLoader(), new Class<?>[] {ShipWeapon.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "hasAIHint": return list.contains(args[0]);
					case "getType": return type;
					case "getRange": return range;
					case "getAmmo": return ammo;
					case "getMaxAmmo": return maxAmmo;
					default: throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Test
	public void testC15_rangeAndStrikeFlags() {
		WeaponFilter f = new WeaponFilter();
		ShipWeapon strike = weapon(WeaponAPI.WeaponType.MISSILE, 5000, 0, 0, WeaponAPI.AIHints.STRIKE);
		// By default a STRIKE missile with range 5000 passes.
		assertTrue(f.accepts(strike));
		f.setLongRangeAllowed(false);
		assertTrue(f.accepts(weapon(WeaponAPI.WeaponType.BALLISTIC, 4000, 0, 0)));
		// Without long range, a range of 4000 is still allowed and 4001 is not.
		assertFalse(f.accepts(weapon(WeaponAPI.WeaponType.BALLISTIC, 4001, 0, 0)));
		f.setLongRangeAllowed(true);
		f.setStrikeAllowed(false);
		assertFalse(f.accepts(strike));
		// With strikes off, a missile of the same range without the STRIKE hint still passes.
		assertTrue(f.accepts(weapon(WeaponAPI.WeaponType.MISSILE, 5000, 0, 0, WeaponAPI.AIHints.PD)));
	}
}
