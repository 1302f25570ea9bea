/*
 * Tests FleetGroup member creation, flagship choice and deployment point totals.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;

import java.util.Arrays;

import org.junit.Test;

public class FleetGroupTest {

	@Test
	public void testC10_fleetGroupMembers() {
		FleetGroup group = new FleetGroup(2);
		FleetMember bob = group.createMember("h", "Bob", FleetMemberType.SHIP, true);
		// Members created by the group take its owner, 2; members added as existing keep their own
		// owner, 5 here.
		assertEquals(2, bob.getOwner());
		assertEquals("Bob", bob.getShipName());
		assertTrue(bob.isFlagship());
		group.addMember("h", FleetMemberType.SHIP);
		FleetMember c = new FleetMember(5, "h", FleetMemberType.SHIP);
		group.addExistingMember(c);
		assertEquals(5, c.getOwner());
		group.selectFlagship(group.getMembers().get(1));
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(bob.isFlagship(),
				group.getMembers().get(1).isFlagship(), c.isFlagship()));
		// Selecting a member that is not in the group leaves the current flagship in place.
		group.selectFlagship(new FleetMember(2, "h", FleetMemberType.SHIP));
		assertTrue(group.getMembers().get(1).isFlagship());

		bob.setDeploymentPointsCost(2.5f);
		c.setDeploymentPointsCost(2.5f);
		group.getMembers().remove(1);
		// Two costs of 2.5 total 4 rather than 5, so the fraction is lost for each member before
		// summing.
		assertEquals(4, group.getTotalDeploymentPoints());
	}
}
