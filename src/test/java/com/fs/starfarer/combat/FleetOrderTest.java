/*
 * Tests how a FleetOrder builds its description from its type and target, and which location it
 * points at. The objective helper builds a BattleObjective named Relay at (100, 200) from a JSON
 * spec row and sets its owner. This lets the same objective belong to the group's side or to the
 * enemy.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.FleetOrder.OrderType;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.ShipHullSpecStore;
import com.fs.starfarer.loading.specs.BattleObjectiveSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;

import org.json.JSONObject;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class FleetOrderTest {

	static BattleObjective objective(int owner) {
		try {
			JSONObject row = new JSONObject("{name:'Relay',icon:'i',sprite:'s',spriteScale:1,captureTime:5,effectClass:'x'}");
			BattleObjective o = new BattleObjective(new BattleObjectiveSpec("relay", row), 100, 200);
			o.setOwner(owner);
			return o;
		} catch (Exception e) {
			// Checked JSON errors are rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void testC11_descriptionAndTargetLocation() throws Exception {
		new CombatEngine();
		BattleGroup g = new BattleGroup(null, 0, 0);
		CombatFleetMember alpha = new CombatFleetMember(new FleetMember(1, "h", FleetMemberType.SHIP, "Alpha"),
				new Ship(1, Ship.HullSize.FRIGATE, 5, 6, 0));
		assertEquals("Attack Alpha", new FleetOrder(g, OrderType.ATTACK, alpha).getDescription());

		ShipHullSpec hull = new ShipHullSpec("fighter", null);
		hull.setHullName("Wingx");
		// The hull is registered under the id fighter, so the wing's variant, whose hullId is
		// fighter, resolves to the name Wingx.
		ShipHullSpecStore.addSpec("fighter", hull);
		FleetMember wing = new FleetMember(1, "fighter_wing", FleetMemberType.FIGHTER_WING);
		wing.setVariant(new HullVariantSpec(new JSONObject("{variantId:'fighter_wing',hullId:'fighter',displayName:'Escort'}")));
		CombatFleetMember w = new CombatFleetMember(wing, new Ship());
		// A fighter wing reads as the hull name, then the variant's display name, then the word
		// Wing.
		assertEquals("Attack Wingx Escort Wing", new FleetOrder(g, OrderType.ATTACK, w).getDescription());

		assertEquals("Defend Relay", new FleetOrder(g, OrderType.CAPTURE, objective(0)).getDescription());
		// The group is on side 0: a CAPTURE of an objective owned by side 0 reads Defend, and one
		// owned by side 1 reads Capture.
		assertEquals("Capture Relay", new FleetOrder(g, OrderType.CAPTURE, objective(1)).getDescription());
		assertEquals("Search & Destroy", new FleetOrder(g, OrderType.ENGAGE).getDescription());
		// REPAIR_AND_REFIT with no target ends in empty brackets.
		assertEquals("Return to carrier ()", new FleetOrder(g, OrderType.REPAIR_AND_REFIT).getDescription());

		Vector2f v = new Vector2f(1, 2);
		assertSame(v, new FleetOrder(g, OrderType.MOVE, v).getTargetLocation());
		// MOVE returns the very vector it was given, and ATTACK returns the member's own location
		// object; CAPTURE gives a location equal to the objective's position, and ENGAGE gives
		// none.
		assertSame(alpha.getLocation(), new FleetOrder(g, OrderType.ATTACK, alpha).getTargetLocation());
		assertEquals(new Vector2f(100, 200), new FleetOrder(g, OrderType.CAPTURE, objective(0)).getTargetLocation());
		assertNull(new FleetOrder(g, OrderType.ENGAGE).getTargetLocation());
	}
}
