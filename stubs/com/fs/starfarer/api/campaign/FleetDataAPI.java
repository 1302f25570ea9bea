// Stand-in for the game API's fleet data.
package com.fs.starfarer.api.campaign;

public interface FleetDataAPI {
	public java.util.List<com.fs.starfarer.api.fleet.FleetMemberAPI> getMembersListCopy();
}
