// Stand-in for the campaign's location (a star system or hyperspace): holds its entities.
package com.fs.starfarer.campaign;

import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;

import java.util.ArrayList;
import java.util.List;

public class BaseLocation implements LocationAPI {
	/** The location's entities, looked up by class. */
	public class Objects {
		public <T> List<T> getList(Class<T> type) {
			return getEntities(type);
		}
	}

	private final String name;
	private final List<SectorEntityToken> entities = new ArrayList<SectorEntityToken>();
	private final Objects objects = new Objects();

	public BaseLocation(String name) {
		this.name = name;
	}
	public String getName() { return name; }
	public void addEntity(BaseToken entity) {
		entities.add(entity);
		entity.setContainingLocation(this);
	}
	public void removeEntity(SectorEntityToken entity) {
		entities.remove(entity);
	}
	public Objects getObjects() { return objects; }
	public <T> List<T> getEntities(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (SectorEntityToken e : entities) {
			if (type.isInstance(e)) result.add(type.cast(e));
		}
		return result;
	}
}
