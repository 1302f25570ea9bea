// Stand-in for the campaign's cargo holder: amounts of commodities (crew, fuel and supplies among
// them), weapons and wings, the capacities the fleet sets, and the space used.
package com.fs.starfarer.campaign.fleet;

import com.fs.starfarer.api.campaign.CargoAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CargoData implements CargoAPI {
	private final boolean unlimited;
	private final Map<String, Float> commodities = new LinkedHashMap<String, Float>();
	private final Map<String, Integer> weapons = new LinkedHashMap<String, Integer>();
	private final Map<String, Integer> fighters = new LinkedHashMap<String, Integer>();
	private float maxFuel, maxCapacity, maxPersonnel, spaceUsed;
	private FleetData fleetData;
	private FleetData mothballed;

	public CargoData(boolean unlimited) {
		this.unlimited = unlimited;
	}
	public boolean isUnlimited() { return unlimited; }
	public FleetData getFleetData() { return fleetData; }
	public void setFleetData(FleetData fleetData) { this.fleetData = fleetData; }
	public FleetData getMothballedShips() { return mothballed; }
	public void initMothballedShips(String factionId) {
		if (mothballed == null) mothballed = new FleetData("", factionId);
	}

	public boolean isEmpty() {
		for (float q : commodities.values()) if (q > 0) return false;
		return weapons.isEmpty() && fighters.isEmpty();
	}
	public float getCommodityQuantity(String id) {
		Float q = commodities.get(id);
		return q == null ? 0 : q;
	}
	public void addCommodity(String id, float quantity) {
		commodities.put(id, getCommodityQuantity(id) + quantity);
	}
	public void removeCommodity(String id, float quantity) {
		commodities.put(id, Math.max(0, getCommodityQuantity(id) - quantity));
	}
	public int getCrew() { return (int) getCommodityQuantity("crew"); }
	public float getFuel() { return getCommodityQuantity("fuel"); }
	public float getSupplies() { return getCommodityQuantity("supplies"); }
	public void addCrew(int quantity) { addCommodity("crew", quantity); }
	public void addFuel(float quantity) { addCommodity("fuel", quantity); }
	public void addSupplies(float quantity) { addCommodity("supplies", quantity); }

	private static void add(Map<String, Integer> map, String id, int quantity) {
		Integer q = map.get(id);
		int n = (q == null ? 0 : q) + quantity;
		if (n <= 0) map.remove(id);
		else map.put(id, n);
	}
	private static List<CargoItemQuantity<String>> list(Map<String, Integer> map) {
		List<CargoItemQuantity<String>> result = new ArrayList<CargoItemQuantity<String>>();
		for (Map.Entry<String, Integer> e : map.entrySet()) result.add(new CargoItemQuantity<String>(e.getKey(), e.getValue()));
		return result;
	}
	public void addWeapons(String id, int quantity) { add(weapons, id, quantity); }
	public void removeWeapons(String id, int quantity) { add(weapons, id, -quantity); }
	public void addFighters(String id, int quantity) { add(fighters, id, quantity); }
	public void removeFighters(String id, int quantity) { add(fighters, id, -quantity); }
	public int getNumWeapons(String id) { Integer q = weapons.get(id); return q == null ? 0 : q; }
	public int getNumFighters(String id) { Integer q = fighters.get(id); return q == null ? 0 : q; }
	public List<CargoItemQuantity<String>> getWeapons() { return list(weapons); }
	public List<CargoItemQuantity<String>> getFighters() { return list(fighters); }

	public float getMaxFuel() { return maxFuel; }
	public void setMaxFuel(float v) { maxFuel = v; }
	public float getMaxCapacity() { return maxCapacity; }
	public void setMaxCapacity(float v) { maxCapacity = v; }
	public float getMaxPersonnel() { return maxPersonnel; }
	public void setMaxPersonnel(float v) { maxPersonnel = v; }
	/** Space used: every commodity but crew and fuel, which have their own room. */
	public void updateSpaceUsed() {
		float used = 0;
		// Only commodities are summed here, so weapons and fighter wings held in this cargo add
		// nothing to the space used in this stub, unlike the game, where stored weapons and
		// fighter wings also take cargo space.
		for (Map.Entry<String, Float> e : commodities.entrySet()) {
			if (e.getKey().equals("crew") || e.getKey().equals("fuel")) continue;
			used += e.getValue();
		}
		spaceUsed = used;
	}
	public float getSpaceUsed() { return spaceUsed; }
}
