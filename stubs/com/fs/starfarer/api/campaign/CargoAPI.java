// Stand-in for the game API's cargo holder.
package com.fs.starfarer.api.campaign;

import java.util.List;

/**
 * Weapons and fighters are listed by id string. CargoItemQuantity is the only concrete part: an
 * immutable pair of an item and its count.
 */
public interface CargoAPI {
	public static enum CargoItemType {
		RESOURCES, WEAPONS, FIGHTER_CHIP, SPECIAL, NULL
	}
	/** An item and how many of it there are. */
	public static class CargoItemQuantity<T> {
		private final T item;
		private final int count;
		public CargoItemQuantity(T item, int count) {
			this.item = item;
			this.count = count;
		}
		public T getItem() { return item; }
		public int getCount() { return count; }
	}

	public boolean isEmpty();
	public List<CargoItemQuantity<String>> getWeapons();
	public List<CargoItemQuantity<String>> getFighters();
	public int getNumWeapons(String weaponId);
	public int getNumFighters(String wingId);
	public void addWeapons(String weaponId, int quantity);
	public void addFighters(String wingId, int quantity);
	public int getCrew();
	public float getFuel();
	public float getSupplies();
	public void addCrew(int quantity);
	public void addFuel(float quantity);
	public void addSupplies(float quantity);
	public void addCommodity(String commodityId, float quantity);
	public float getCommodityQuantity(String commodityId);
}
