// Stand-in for the game's flux tracker: a ship's soft and hard flux against its capacity, and
// dissipation each frame unless blocked for that frame.
package com.fs.starfarer.combat.entities.ship;

/**
 * Holds a ship's total and hard flux against its capacity. Advance dissipates soft flux before
 * hard flux, then resets both dissipation blocks to true, so a block must be set again before
 * every advance.
 */
public class FluxTracker {
	private float maxFlux;
	private float dissipation;
	private float currFlux;
	private float hardFlux;
	private boolean canDissipate = true;
	private boolean canDissipateHard = true;
	private boolean overloaded;

	public FluxTracker(float maxFlux, float dissipation) {
		this.maxFlux = maxFlux;
		this.dissipation = dissipation;
	}

	/**
	 * Adds flux; refused (false) when it does not fit and overloading is not allowed, else true.
	 */
	public boolean increaseFlux(float amount, boolean checkOverload, boolean allowOverload, boolean hard, boolean ignoreCap) {
		// With max 100 and curr 90, adding 20 is refused only when checkOverload is set and
		// overloading is not allowed; otherwise flux is capped at 100 and the ship is overloaded.
		if (checkOverload && !allowOverload && !ignoreCap && currFlux + amount > maxFlux) return false;
		currFlux += amount;
		if (hard) hardFlux += amount;
		if (currFlux > maxFlux && !ignoreCap) {
			currFlux = maxFlux;
			if (hardFlux > maxFlux) hardFlux = maxFlux;
			overloaded = true;
		}
		return true;
	}

	public void advance(float amount) {
		if (canDissipate) {
			float d = dissipation * amount;
			float soft = currFlux - hardFlux;
			float fromSoft = Math.min(soft, d);
			currFlux -= fromSoft;
			if (canDissipateHard && fromSoft < d) {
				float fromHard = Math.min(hardFlux, d - fromSoft);
				hardFlux -= fromHard;
				currFlux -= fromHard;
			}
		}
		if (overloaded && currFlux <= 0) overloaded = false;
		canDissipate = true;
		canDissipateHard = true;
	}

	public void setCanDissipateThisFrame(boolean can) { canDissipate = can; }
	public void setCanDissipateHardFluxThisFrame(boolean can) { canDissipateHard = can; }
	public float getCurrFlux() { return currFlux; }
	public void setCurrFlux(float currFlux) { this.currFlux = Math.max(0f, currFlux); }
	public float getHardFlux() { return hardFlux; }
	public void setHardFlux(float hardFlux) { this.hardFlux = Math.max(0f, hardFlux); }
	public float getMaxFlux() { return maxFlux; }
	public float getFluxLevel() { return maxFlux <= 0 ? 0f : currFlux / maxFlux; }
	public float getHardFluxLevel() { return maxFlux <= 0 ? 0f : hardFlux / maxFlux; }
	public boolean isOverloaded() { return overloaded; }

	private float overloadTimeRemaining, timeToVent;
	private boolean venting;
	public boolean isVenting() { return venting; }
	/** Venting dumps all flux over the given time. */
	public void beginVenting(float time) { venting = true; timeToVent = time; }
	public boolean isOverloadedOrVenting() { return overloaded || venting; }
	public float getOverloadTimeRemaining() { return overloaded ? overloadTimeRemaining : 0f; }
	public void setOverloadTimeRemaining(float time) { overloadTimeRemaining = time; }
	public float getTimeToVent() { return venting ? timeToVent : 0f; }
	public void setOverloaded(boolean overloaded) { this.overloaded = overloaded; }
}
