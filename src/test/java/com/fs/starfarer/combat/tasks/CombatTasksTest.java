/*
 * Tests the combat task layer: how long a CombatOrder for a task lasts and how it matches other
 * orders, and how a CombatTaskGroupCollection orders tasks by priority. It also checks how a
 * CombatTaskGroup rejects and deduplicates tasks, and how CombatTaskCompatibility sorts targets
 * into categories and allows task types for each. The helpers build a Relay objective and a
 * frigate fleet member for a given owner and position.
 */
package com.fs.starfarer.combat.tasks;

import static org.junit.Assert.*;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.BattlefieldWaypoint;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.tasks.CombatTask.CombatTaskType;
import com.fs.starfarer.combat.tasks.CombatTaskCompatibility.TargetCategory;
import com.fs.starfarer.loading.specs.BattleObjectiveSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class CombatTasksTest {

	static BattleObjective objective(float x, float y, int owner) throws Exception {
		JSONObject row = new JSONObject("{name:'Relay',icon:'i',sprite:'s',spriteScale:1,captureTime:5,effectClass:'x'}");
		BattleObjective o = new BattleObjective(new BattleObjectiveSpec("relay", row), x, y);
		o.setOwner(owner);
		return o;
	}

	static CombatFleetMember member(int owner, float x, float y) {
		return new CombatFleetMember(new FleetMember(owner, "h", FleetMemberType.SHIP, "Alpha"),
				new Ship(owner, Ship.HullSize.FRIGATE, x, y, 0));
	}

	@Test
	public void testC29_orderTimesOutAtTheEta() throws Exception {
		CombatEngine engine = new CombatEngine();
		CombatFleetMember m = member(0, 0, 0);
		// 3000 units at the ship's top speed of 150 -> an ETA of 20 s
		CombatTask task = new CombatTask(CombatTaskType.STRIKE_FORCE, objective(3000, 0, 1), 1);
		CombatOrder order = new CombatOrder(CombatOrder.OrderType.CARRY_OUT_COMBAT_TASK, task, m);
		order.advance(20f);
		// The order lasts through the full 20 s ETA and expires within the next 0.1 s.
		assertFalse(order.isExpired());
		order.advance(0.1f);
		assertTrue(order.isExpired());

		CombatOrder rally = new CombatOrder(CombatOrder.OrderType.CARRY_OUT_COMBAT_TASK,
				new CombatTask(CombatTaskType.RALLY_TASK_FORCE, objective(3000, 0, 1), 1), m);
		// A RALLY_TASK_FORCE order has not expired even after 10^6 s.
		rally.advance(1e6f);
		assertFalse(rally.isExpired());

		// An advance while the engine is paused keeps the idle flag, and the first advance after
		// unpausing clears it.
		engine.setPaused(true);
		order.setIdle(true);
		order.advance(1f);
		assertTrue(order.isIdle());
		engine.setPaused(false);
		order.advance(1f);
		assertFalse(order.isIdle());

		assertTrue(order.isSameOrder(new CombatOrder(CombatOrder.OrderType.CARRY_OUT_COMBAT_TASK, task, m)));
		// Orders with the same type, task and member match, and a null argument does not.
		assertFalse(order.isSameOrder(null));
	}

	@Test
	public void testC30_collectionRunsHighestPriorityFirst() {
		final List<Integer> ran = new ArrayList<Integer>();
		CombatTaskGroupCollection c = new CombatTaskGroupCollection();
		for (final int p : new int[] {1, 5, 3}) {
			c.addTask(new CombatTask(CombatTaskType.ENGAGE, null, p) {
				public void update() { ran.add(p); }
			});
		}
		List<Integer> order = new ArrayList<Integer>();
		for (CombatTask t : c.getAllTasks()) order.add(t.getPriority());
		// Tasks added with priorities 1, 5 and 3 come back as 5, 3, 1, and runAll calls update in
		// that same order. findTask returns the first match, which is the priority 5 task.
		assertEquals(Arrays.asList(5, 3, 1), order);
		c.runAll();
		assertEquals(Arrays.asList(5, 3, 1), ran);
		assertSame(c.getAllTasks().get(0), c.findTask(CombatTaskType.ENGAGE, null));

		// A new task with the same type and target but priority 7 is not reported by contains.
		assertFalse(c.contains(new CombatTask(CombatTaskType.ENGAGE, null, 7)));
		assertEquals(4, c.getGroups().size());
		assertEquals(3, c.countTasks());
		c.reset();
		assertEquals(0, c.countTasks());
	}

	@Test
	public void testC31_groupValidatesAndDeduplicates() {
		CombatTaskGroup g = new CombatTaskGroup(1);
		try {
			g.addTask(new CombatTask(CombatTaskType.ENGAGE, null, 2));
			fail();
		} catch (RuntimeException e) {
			// A group accepts only tasks of its own priority and throws with this exact message
			// for any other.
			assertEquals("Invalid operation: can't add task ENGAGE with priority 2 to group with priority 1", e.getMessage());
		}
		CombatTask.TaskTarget t = new BattlefieldWaypoint("W", new Vector2f(), 0);
		g.addTask(new CombatTask(CombatTaskType.RECON, t, 1));
		g.addTask(new CombatTask(CombatTaskType.RECON, t, 1));
		// A second RECON on the same target is ignored by addTask.
		assertEquals(1, g.getTasks().size());
		g.addTask(new CombatTask(CombatTaskType.DEFEND, t, 1));
		// Adding straight into getTasks skips the duplicate check and leaves RECON, DEFEND, RECON.
		// removeTask then removes only the first RECON, so DEFEND moves to the front and two tasks
		// remain for the target.
		g.getTasks().add(new CombatTask(CombatTaskType.RECON, t, 1));
		g.removeTask(CombatTaskType.RECON, t);
		assertEquals(2, g.getTasksFor(t).size());
		assertEquals(CombatTaskType.DEFEND, g.getTasks().get(0).getTaskType());
		g.removeTasksOfType(CombatTaskType.RECON);
		// removeTasksOfType removes the remaining RECON as well, leaving one task.
		assertEquals(1, g.getTasks().size());
	}

	@Test
	public void testC32_categoriesAndAllowedTasks() throws Exception {
		new CombatEngine();
		CombatFleetMember enemy = member(1, 0, 0);
		assertEquals(TargetCategory.ENEMY_SHIP, CombatTaskCompatibility.categorize(0, enemy));
		assertTrue(CombatTaskCompatibility.isAllowed(0, enemy, CombatTaskType.ENGAGE));
		assertFalse(CombatTaskCompatibility.isAllowed(0, enemy, CombatTaskType.CAPTURE));
		// Owner 100 counts as neutral when seen from side 0 but as friendly when seen from side
		// 100.
		assertEquals(TargetCategory.NEUTRAL_SHIP, CombatTaskCompatibility.categorize(0, member(100, 0, 0)));
		assertEquals(TargetCategory.FRIENDLY_SHIP, CombatTaskCompatibility.categorize(100, member(100, 0, 0)));

		BattleObjective neutral = objective(0, 0, 100);
		assertEquals(TargetCategory.NEUTRAL_OBJECTIVE, CombatTaskCompatibility.categorize(0, neutral));
		assertTrue(CombatTaskCompatibility.isAllowed(0, neutral, CombatTaskType.CAPTURE));
		// A neutral objective can be given CAPTURE but not CONTROL.
		assertFalse(CombatTaskCompatibility.isAllowed(0, neutral, CombatTaskType.CONTROL));
		assertEquals(TargetCategory.FRIENDLY_OBJECTIVE,
				CombatTaskCompatibility.categorize(0, new CombatTask.TaskTargetWrapper(objective(0, 0, 0))));

		BattlefieldWaypoint w = new BattlefieldWaypoint("W", new Vector2f(), 1);
		assertEquals(TargetCategory.FRIENDLY_WAYPOINT, CombatTaskCompatibility.categorize(0, w));
		assertTrue(CombatTaskCompatibility.isAllowed(0, new CombatTask.TaskTargetWrapper(w), CombatTaskType.RECON));
		// A null target is INVALID, and RECON is not allowed on it.
		assertEquals(TargetCategory.INVALID, CombatTaskCompatibility.categorize(0, null));
		assertFalse(CombatTaskCompatibility.isAllowed(0, null, CombatTaskType.RECON));
	}
}
