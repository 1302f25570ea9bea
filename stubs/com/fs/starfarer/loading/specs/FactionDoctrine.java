// Stand-in for the game's faction doctrine: the fleet composition and quality settings, copied and
// compared by value.
package com.fs.starfarer.loading.specs;

public class FactionDoctrine implements Cloneable {
	private int warships = 3;
	private int carriers = 2;
	private int phaseShips = 1;
	private int officerQuality = 1;
	private int shipQuality = 1;
	private int numShips = 1;
	private int aggression = 2;

	public int getWarships() { return warships; }
	public void setWarships(int v) { warships = v; }
	public int getCarriers() { return carriers; }
	public void setCarriers(int v) { carriers = v; }
	public int getPhaseShips() { return phaseShips; }
	public void setPhaseShips(int v) { phaseShips = v; }
	public int getOfficerQuality() { return officerQuality; }
	public void setOfficerQuality(int v) { officerQuality = v; }
	public int getShipQuality() { return shipQuality; }
	public void setShipQuality(int v) { shipQuality = v; }
	public int getNumShips() { return numShips; }
	public void setNumShips(int v) { numShips = v; }
	public int getAggression() { return aggression; }
	public void setAggression(int v) { aggression = v; }

	@Override
	public FactionDoctrine clone() {
		try {
			return (FactionDoctrine) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
	public void copyTo(FactionDoctrine other) {
		other.warships = warships;
		other.carriers = carriers;
		other.phaseShips = phaseShips;
		other.officerQuality = officerQuality;
		other.shipQuality = shipQuality;
		other.numShips = numShips;
		other.aggression = aggression;
	}
	private int[] values() {
		return new int[] {warships, carriers, phaseShips, officerQuality, shipQuality, numShips, aggression};
	}
	@Override
	public boolean equals(Object o) {
		return o instanceof FactionDoctrine && java.util.Arrays.equals(values(), ((FactionDoctrine) o).values());
	}
	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(values());
	}
}
