/*
 * Tests BattleGroup membership, its order queue and the order charges drawn from the fleet's order
 * manager. setUp builds an engine with a side-0 fleet manager holding 5 charges, plus a listener
 * proxy that records each order passed to orderGiven. The tests read the group's private
 * BattleGroupAI through reflection to see which orders it heard and how much time it has advanced.
 * An order that enters the queue spends a charge and is reported; an order given with no charge
 * left reaches only the AI.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.FleetOrder.OrderType;
import com.fs.starfarer.combat.ai.BattleGroupAI;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.util.container.Pair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class BattleGroupTest {

	private CombatFleetManager fleet;
	/**
	 * Filled by the listener proxy in setUp; tests clear it before the calls they check.
	 */
	private final List<FleetOrder> reported = new ArrayList<FleetOrder>();

	@Before
	public void setUp() {
		CombatEngine engine = new CombatEngine();
		fleet = new CombatFleetManager(0, 5);
		engine.setFleetManager(0, fleet);
		engine.addCombatListener((CombatListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {CombatListener.class}, (p, m, args) -> {
					// Only orderGiven is recorded, taken from its second argument; every other
					// listener method does nothing.
					if (m.getName().equals("orderGiven")) reported.add((FleetOrder) args[1]);
					return null;
				}));
	}

	/**
	 * Builds a side-0 ship of the given hull size at (x, y), wrapped with a fleet member named
	 * Alpha; it is not added to the engine.
	 */
	static CombatFleetMember member(HullSize size, float x, float y) {
		return new CombatFleetMember(new FleetMember(0, "h", FleetMemberType.SHIP, "Alpha"), new Ship(0, size, x, y, 0));
	}

	static BattleGroupAI ai(BattleGroup g) throws Exception {
		// The ai field is private in BattleGroup and is read by name, so renaming that field
		// breaks these tests.
		Field f = BattleGroup.class.getDeclaredField("ai");
		f.setAccessible(true);
		return (BattleGroupAI) f.get(g);
	}

	static List<OrderType> types(BattleGroup g) {
		List<OrderType> r = new ArrayList<OrderType>();
		for (FleetOrder o : g.getOrders()) r.add(o.getType());
		return r;
	}

	@Test
	public void testC01_membership() throws Exception {
		BattleGroup g = new BattleGroup(fleet.getGroupManager(), 0, 1);
		CombatFleetMember a = member(HullSize.FRIGATE, 0, 0);
		assertTrue(g.addMember(a));
		// Adding the first member queues a default ENGAGE, which spends one of the 5 charges and
		// is reported once.
		assertEquals(Arrays.asList(OrderType.ENGAGE), types(g));
		assertEquals(4, fleet.getOrderManager().getRemaining());
		assertEquals(1, reported.size());
		// A member that is already in the group is refused.
		assertFalse(g.addMember(a));
		for (int i = 0; i < 11; i++) assertTrue(g.addMember(member(HullSize.FRIGATE, 0, 0)));
		// The group holds at most 12: the first member plus 11 more are taken, and the 13th is
		// refused.
		assertFalse(g.addMember(member(HullSize.FRIGATE, 0, 0)));
		assertEquals(12, g.getMemberCount());

		assertFalse(ai(g).getOrdersHeard().isEmpty());
		g.clearMembers();
		// Clearing members also empties the list of orders the AI has heard.
		assertTrue(ai(g).getOrdersHeard().isEmpty());
		g.advance(0.1f);
		g.advance(0.1f);
		assertTrue(g.getOrders().isEmpty());
		// An empty group gets no new orders, but the AI still adds up time: 0.1 + 0.1 = 0.2.
		assertEquals(0.2f, ai(g).getElapsed(), 1e-6f);
	}

	@Test
	public void testC02_orderQueueAndCharges() throws Exception {
		BattleGroup g = new BattleGroup(fleet.getGroupManager(), 0, 1);
		g.addMember(member(HullSize.FRIGATE, 0, 0));
		g.clearOrders();
		// Ten seconds restore the charge spent on the default ENGAGE, bringing the count back to
		// 5.
		fleet.getOrderManager().advance(10f);
		assertEquals(5, fleet.getOrderManager().getRemaining());
		BattleObjective relay = FleetOrderTest.objective(100);
		g.giveOrder(new FleetOrder(g, OrderType.MOVE, new Vector2f()));
		g.giveOrder(new FleetOrder(g, OrderType.CAPTURE, relay));
		int heard = ai(g).getOrdersHeard().size();
		g.giveOrder(new FleetOrder(g, OrderType.CAPTURE, relay));
		// A second CAPTURE of an objective that is already queued is ignored, and the AI does not
		// hear it again.
		assertEquals(heard, ai(g).getOrdersHeard().size());
		g.giveOrder(new FleetOrder(g, OrderType.ENGAGE));
		g.giveOrder(new FleetOrder(g, OrderType.MOVE, new Vector2f()));
		// The second MOVE adds no second entry, and the three queued orders leave 5 - 3 = 2
		// charges.
		assertEquals(Arrays.asList(OrderType.MOVE, OrderType.CAPTURE, OrderType.ENGAGE), types(g));
		assertEquals(2, fleet.getOrderManager().getRemaining());

		fleet.getOrderManager().consume();
		fleet.getOrderManager().consume();
		g.clearOrders();
		reported.clear();
		heard = ai(g).getOrdersHeard().size();
		g.giveOrder(new FleetOrder(g, OrderType.MOVE, new Vector2f()));
		assertTrue(g.getOrders().isEmpty());
		assertTrue(reported.isEmpty());
		// With both remaining charges consumed, a MOVE is neither queued nor reported, yet the AI
		// still hears it.
		assertEquals(heard + 1, ai(g).getOrdersHeard().size());
	}

	@Test
	public void testC03_retreatSplitsThePrioritizedGroup() {
		fleet = new CombatFleetManager(0, 20);
		CombatEngine.getInstance().setFleetManager(0, fleet);
		BattleGroupManager groups = fleet.getGroupManager();
		BattleGroup g = groups.createGroup(1);
		CombatFleetMember a = member(HullSize.FRIGATE, 0, 0), b = member(HullSize.FRIGATE, 0, 0);
		g.addMember(a);
		g.addMember(b);
		g.clearOrders();
		reported.clear();
		g.giveOrder(new FleetOrder(g, OrderType.RETREAT));
		assertEquals(OrderType.RETREAT, reported.get(0).getType());
		// RETREAT on a prioritized group moves each member into a new group of its own and leaves
		// this group empty with no orders.
		assertTrue(g.isEmpty());
		assertTrue(g.getOrders().isEmpty());
		assertEquals(3, groups.getGroups().size());
		for (BattleGroup own : groups.getGroups().subList(1, 3)) {
			assertTrue(own.isUnprioritized());
			assertTrue(own.isRetreating());
			assertEquals(1, own.getMemberCount());
		}
		assertEquals(17, fleet.getOrderManager().getRemaining()); // g's ENGAGE and the two RETREATs, no default ENGAGE

		BattleGroup h = groups.createGroup(1);
		h.addMember(member(HullSize.FRIGATE, 0, 0));
		h.clearOrders();
		h.giveOrder(new FleetOrder(h, OrderType.MOVE, new Vector2f()));
		h.giveOrder(new FleetOrder(h, OrderType.RETREAT));
		// Completing MOVE makes the queued RETREAT current, which splits h at once: the earlier 3
		// groups, plus h, plus one new retreat group, make 5.
		h.completeCurrentOrder();
		assertTrue(h.isEmpty());
		assertEquals(5, groups.getGroups().size());

		h.clearOrders();
		try {
			// Completing an order when the queue is empty throws IndexOutOfBoundsException.
			h.completeCurrentOrder();
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Test
	public void testC04_weightedCenterAndWeaponRoles() {
		BattleGroup g = new BattleGroup(fleet.getGroupManager(), 0, -1);
		// A priority of -1 marks the group as unprioritized; a priority of 0 does not.
		assertTrue(g.isUnprioritized());
		assertFalse(new BattleGroup(fleet.getGroupManager(), 0, 0).isUnprioritized());
		assertNull(g.getWeightedCenter());
		g.addMember(member(HullSize.DEFAULT, 9, 9));
		// A DEFAULT-size member adds no weight, so the center stays null.
		assertNull(g.getWeightedCenter());
		g.addMember(member(HullSize.FIGHTER, 0, 0));
		g.addMember(member(HullSize.DESTROYER, 4, 0));
		Pair<Float, Vector2f> c = g.getWeightedCenter();
		assertEquals(4f, c.one, 0f);
		// A total weight of 4 with the center at x 3 fits a fighter weight of 1 and a destroyer
		// weight of 3: (1*0 + 3*4) / 4 = 3.
		assertEquals(new Vector2f(3, 0), c.two);
		// A new group accepts a range-1000 missile that carries both the STRIKE and PD hints.
		assertTrue(g.acceptsWeapon(WeaponFilterTest.weapon(WeaponAPI.WeaponType.MISSILE, 1000, 1, 1, WeaponAPI.AIHints.STRIKE, WeaponAPI.AIHints.PD)));
	}
}
