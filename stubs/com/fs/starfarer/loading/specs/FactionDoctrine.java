// Stand-in for the game's faction doctrine: a faction's fleet settings, copied and compared by
// value.
package com.fs.starfarer.loading.specs;

/**
 * Two settings, warships 3 and aggression 2, cloned, copied and compared by both values.
 */
public class FactionDoctrine implements Cloneable {
	private int warships = 3;
	private int aggression = 2;

	public int getWarships() { return warships; }
	public void setWarships(int v) { warships = v; }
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
		other.aggression = aggression;
	}
	@Override
	public boolean equals(Object o) {
		return o instanceof FactionDoctrine && warships == ((FactionDoctrine) o).warships
				&& aggression == ((FactionDoctrine) o).aggression;
	}
	@Override
	public int hashCode() {
		return 31 * warships + aggression;
	}
}
