package com.fs.starfarer.testutil;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.weapons.Weapon;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.MissileSpec;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.loading.specs.SoundSpec;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.SpecData;

import java.awt.Color;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

/**
 * Ships and missiles on a fresh combat engine for the combat AI's tests, the commands they were
 * given, and reads and writes of private AI state (to fix what the AIs roll at random).
 */
public class CombatAIFixture {

	/** A fresh engine; the hull style's sound spec that ships' parts look up is registered. */
	public static CombatEngine engine() {
		SpecStore.putSpec(SoundSpec.class, "DEFAULT", new SoundSpec("DEFAULT", null));
		return new CombatEngine();
	}

	public static Ship ship(int owner, float x, float y, float facing) {
		Ship s = new Ship(owner, HullSize.FRIGATE, x, y, facing);
		CombatEngine.getInstance().addObject(s);
		return s;
	}

	public static Missile missile(Ship source, float x, float y, float facing) {
		return missile(source, null, x, y, facing);
	}

	/** A missile of the given type whose spec's data is the JSON given; it flies for 100 s. */
	public static Missile missile(MissileSpec.MissileType type, String json, Ship source, float x, float y, float facing) {
		MissileSpec spec = new MissileSpec(type, null, new DamageInfo(100f, false, DamageType.HIGH_EXPLOSIVE), Color.white, "", 0f, 1f);
		try {
			spec.setData(new SpecData(new JSONObject(json)));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		Missile m = missile(source, null, x, y, facing);
		m.setSpec(spec);
		return m;
	}

	/** A missile of 100 high-explosive damage launched by the weapon (or none); it flies for 100 s. */
	public static Missile missile(Ship source, WeaponAPI weapon, float x, float y, float facing) {
		Missile m = new Missile(source, weapon, new DamageInfo(100f, false, DamageType.HIGH_EXPLOSIVE), new Vector2f(x, y), facing);
		m.setMaxFlightTime(100f);
		CombatEngine.getInstance().addObject(m);
		return m;
	}

	/** A weapon on the ship with the given id, slot id, burst size and hints (a missile launcher of range 1000). */
	public static Weapon weapon(Ship ship, String id, String slotId, int burstSize, WeaponAPI.AIHints... hints) {
		BaseWeaponSpec spec = new BaseWeaponSpec(id);
		spec.setType(WeaponAPI.WeaponType.MISSILE);
		spec.setMaxRange(1000f);
		spec.setBurstSize(burstSize);
		for (WeaponAPI.AIHints h : hints) spec.getAIHints().add(h);
		return new Weapon(spec, new SlotSpec(slotId, SlotSpec.SlotType.TURRET, new Vector2f(), 0f, 360f), ship, 10);
	}

	/** A weapon of the size and type on the ship, in a slot at the angle with the arc, with 10 rounds. */
	public static Weapon weapon(Ship ship, WeaponAPI.WeaponSize size, WeaponAPI.WeaponType type, float range, float slotAngle, float arc) {
		BaseWeaponSpec spec = new BaseWeaponSpec("w" + size + type);
		spec.setSize(size);
		spec.setType(type);
		spec.setMaxRange(range);
		Weapon w = new Weapon(spec, new SlotSpec("WS", SlotSpec.SlotType.TURRET, new Vector2f(), slotAngle, arc), ship, 10);
		ship.addWeapon(w);
		return w;
	}

	/** A maneuver that only counts how often it is advanced. */
	public static class CountingManeuver implements Maneuver {
		public int advanced = 0;
		public void advance(float amount) { advanced++; }
		public boolean isInterruptible() { return true; }
		public void issueCommands() {}
		public float getDesiredFacing() { return 0f; }
		public float getBaseFacing() { return 0f; }
		public CombatEntity getTarget() { return null; }
	}

	public static List<Ship.ShipCommandType> cmds(List<Ship.ShipCommand> commands) {
		List<Ship.ShipCommandType> result = new ArrayList<Ship.ShipCommandType>();
		for (Ship.ShipCommand c : commands) result.add(c.getType());
		commands.clear();
		return result;
	}

	/** The commands given to the ship since the last call, as types; clears them. */
	public static List<Ship.ShipCommandType> cmds(Ship ship) {
		return cmds(ship.getCommands());
	}

	public static List<Ship.ShipCommandType> cmds(Missile missile) {
		return cmds(missile.getCommands());
	}

	public static List<Ship.ShipCommandType> list(Ship.ShipCommandType... types) {
		List<Ship.ShipCommandType> result = new ArrayList<Ship.ShipCommandType>();
		for (Ship.ShipCommandType t : types) result.add(t);
		return result;
	}

	private static Field field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Sets a private field; a String given for an enum field is taken as the constant's name. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void set(Object o, String name, Object value) {
		try {
			Field f = field(o, name);
			if (value instanceof String && f.getType().isEnum()) value = Enum.valueOf((Class) f.getType(), (String) value);
			f.set(o, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
