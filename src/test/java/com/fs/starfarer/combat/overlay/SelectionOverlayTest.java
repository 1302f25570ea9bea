/*
 * Checks SelectionOverlay against an IconManager holding one deployed ship and one neutral
 * objective. It covers which icons and tasks count as selected, how replacing and adding selection
 * differ, and that selecting marks icons active. It also checks that stale icons are dropped on
 * update, and that brackets are drawn around selected icons unless fog hides them. The objective
 * helper here is also used by ObjectiveMarkerTest.
 */
package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.map.CombatMap;
import com.fs.starfarer.loading.specs.BattleObjectiveSpec;
import com.fs.starfarer.testutil.GLContext;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class SelectionOverlayTest {

	/** A map icon showing a ship. */
	static class ShipIcon extends BaseMapEntity {
		final Ship ship;
		ShipIcon(Ship ship) { this.ship = ship; }
		public void renderBackdrop(boolean r, float zoom, float alpha) { }
		public void renderIcon(boolean r, float zoom, float alpha) { }
		public void renderLabel(boolean r, float zoom, float alpha) { }
		public float computeScreenRadius(float zoom) { return 20; }
		public Vector2f getLocation() { return ship.getLocation(); }
		public int getOwner() { return ship.getOwner(); }
		public Object getEntity() { return ship; }
	}

	/**
	 * Builds an objective from a minimal JSON spec row at (x, y) with the given owner; the tests
	 * use owner 100 for a neutral objective.
	 */
	static BattleObjective objective(float x, float y, int owner) throws Exception {
		JSONObject row = new JSONObject("{name:'Relay',icon:'i',sprite:'s',spriteScale:1,captureTime:5,effectClass:'x'}");
		BattleObjective o = new BattleObjective(new BattleObjectiveSpec("relay", row), x, y);
		o.setOwner(owner);
		return o;
	}

	private CombatEngine engine;
	private IconManager icons;
	private CombatFleetMember member;
	private ShipIcon shipIcon;
	private ObjectiveMarker relayIcon;
	private BattleObjective relay;

	@Before
	public void setUp() throws Exception {
		engine = new CombatEngine();
		engine.setCombatMap(new CombatMap(-5000, -5000, 5000, 5000));
		CombatFleetManager fleet = new CombatFleetManager(0);
		engine.setFleetManager(0, fleet);
		Ship ship = new Ship(0, Ship.HullSize.FRIGATE, 1000, 1000, 0);
		member = new CombatFleetMember(new FleetMember(0, "h", FleetMemberType.SHIP), ship);
		fleet.getDeployed().add(member);
		icons = new IconManager();
		shipIcon = new ShipIcon(ship);
		icons.addIcon(ship, shipIcon);
		relay = objective(1600, 1600, 100);
		relayIcon = new ObjectiveMarker(relay);
		icons.addIcon(relay, relayIcon);
	}

	@Test
	public void testC18_selectionSetAndQueries() {
		SelectionOverlay s = new SelectionOverlay(icons);
		s.select(shipIcon);
		assertSame(member, s.getSoleFleetMember());
		// For a ship icon, the sole task is its fleet member.
		assertSame(member, s.getSoleTask());
		assertEquals(Arrays.asList(member), s.getSelectedFleetMembers());
		// select replaces the selection, leaving only the relay.
		s.select(relayIcon);
		assertEquals(Arrays.asList(relayIcon), s.getSelectedIcons());
		assertSame(relay, s.getSoleTask());
		assertTrue(s.isSelectedObject(relay));
		// setSelected with false adds an icon without clearing the others, so two icons end up
		// selected and there is no sole selection.
		s.setSelected(relayIcon, false);
		s.setSelected(shipIcon, false);
		assertNull(s.getSoleSelection());
		s.deselect(relayIcon);
		assertEquals(Arrays.asList(shipIcon), s.getSelectedIcons());
		assertEquals(1f, relayIcon.getHoverFader().getBrightness(), 0f);

		s.clearSelection();
		// selectTask reaches the icon through the member's ship.
		s.selectTask(member, true);
		assertTrue(s.isSelected(shipIcon));
		icons.removeIcon(member.getShip());
		// Once the ship's icon is removed from the manager, update drops it from the selection.
		s.update(0.1f);
		assertTrue(s.getSelectedIcons().isEmpty());
	}

	@Test
	public void testF11_selectingMakesTheIconActive() {
		SelectionOverlay s = new SelectionOverlay(icons);
		s.select(shipIcon);
		assertTrue(shipIcon.isActive());
		s.setSelected(relayIcon, false);
		assertTrue(relayIcon.isActive() && shipIcon.isActive());
		s.deselect(shipIcon);
		// selectTask with true replaces the selection, so the relay that stayed selected after the
		// ship was deselected becomes inactive.
		s.selectTask(member, true);
		assertTrue(shipIcon.isActive());
		assertFalse(relayIcon.isActive());
	}

	@Test
	public void testC19_drawsBrackets() throws Exception {
		GLContext.open();
		SelectionOverlay s = new SelectionOverlay(icons);
		s.select(relayIcon);
		s.update(0.1f);
		// objective at (1600, 1600) * 0.075 = (120, 120), radius 38 -> bracket 91 wide, sides at 74.5 and 165.5
		s.render(0.075f, 1f);
		assertTrue(GLContext.pixel(74, 120)[2] > 100);
		assertTrue(GLContext.pixel(165, 120)[2] > 100);
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(120, 120));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(120, 165));

		GLContext.open();
		// With fog on, a new engine over the same map bounds has nothing revealed and the bracket
		// is no longer drawn. The finally block turns fog off even if the assertion fails.
		FogOfWarGridTest.fog(true);
		try {
			CombatEngine fogged = new CombatEngine();
			fogged.setCombatMap(new CombatMap(-5000, -5000, 5000, 5000));
			s.render(0.075f, 1f);
			assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(74, 120));
		} finally {
			FogOfWarGridTest.fog(false);
		}
	}
}
