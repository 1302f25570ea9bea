// Stand-in for the game API's object factory.
package com.fs.starfarer.api;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;

public interface FactoryAPI {
	public FleetMemberAPI createFleetMember(FleetMemberType type, String variantOrWingId);
}
