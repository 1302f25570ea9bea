// Stand-in for the campaign's repair tracker of a fleet member: combat readiness, mothballing,
// repair time and supply use, and what scuttling the member yields.
package com.fs.starfarer.campaign.fleet;

import com.fs.starfarer.api.fleet.RepairTrackerAPI;

public class RepairTracker implements RepairTrackerAPI {
	private float baseCR = 0.7f;
	private float maxCR = 0.7f;
	private boolean mothballed;
	private float remainingRepairTime;
	private float recoverySuppliesPerDay;
	private float suppliesFromScuttling;
	private float fuelFromScuttling;
	private float heavyMachineryFromScuttling;
	private float repairRatePerDay;

	public float getBaseCR() { return baseCR; }
	public void setBaseCR(float v) { baseCR = v; }
	public float getMaxCR() { return maxCR; }
	public void setMaxCR(float v) { maxCR = v; }
	public boolean isMothballed() { return mothballed; }
	public void setMothballed(boolean v) { mothballed = v; }
	public float getRemainingRepairAndRecoveryTimeIgnoringLR() { return remainingRepairTime; }
	public void setRemainingRepairTime(float days) { remainingRepairTime = days; }
	public float getRecoverySuppliesPerDay() { return recoverySuppliesPerDay; }
	public void setRecoverySuppliesPerDay(float v) { recoverySuppliesPerDay = v; }
	public float getSuppliesFromScuttling() { return suppliesFromScuttling; }
	public float getFuelFromScuttling() { return fuelFromScuttling; }
	public float getHeavyMachineryFromScuttling() { return heavyMachineryFromScuttling; }
	public void setScuttlingYields(float supplies, float fuel, float machinery) {
		suppliesFromScuttling = supplies;
		fuelFromScuttling = fuel;
		heavyMachineryFromScuttling = machinery;
	}
	/** The CR recovered per day: what is missing over the remaining repair time. */
	public void updateRates() {
		repairRatePerDay = remainingRepairTime <= 0 ? 0 : Math.max(0, maxCR - baseCR) / remainingRepairTime;
	}
	public float getRepairRatePerDay() { return repairRatePerDay; }
}
