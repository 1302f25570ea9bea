// Stand-in for the campaign's market: name, faction, primary entity, people, commodities and
// shipping capacity.
package com.fs.starfarer.campaign.econ;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;

import java.util.ArrayList;
import java.util.List;

public class Market implements MarketAPI {
	private final String name;
	private FactionAPI faction;
	private SectorEntityToken primaryEntity;
	private boolean planetConditionMarketOnly;
	private final List<PersonAPI> people = new ArrayList<PersonAPI>();
	private final List<CommodityOnMarket> commodities = new ArrayList<CommodityOnMarket>();
	private int shippingCapacity;

	public Market(String name, FactionAPI faction) {
		this.name = name;
		this.faction = faction;
	}
	public String getName() { return name; }
	public FactionAPI getFaction() { return faction; }
	public SectorEntityToken getPrimaryEntity() { return primaryEntity; }
	public void setPrimaryEntity(SectorEntityToken entity) { primaryEntity = entity; }
	public boolean isPlanetConditionMarketOnly() { return planetConditionMarketOnly; }
	public void setPlanetConditionMarketOnly(boolean b) { planetConditionMarketOnly = b; }
	public List<PersonAPI> getPeopleCopy() { return new ArrayList<PersonAPI>(people); }
	public void addPerson(PersonAPI person) { people.add(person); }
	public void addCommodity(CommodityOnMarket commodity) { commodities.add(commodity); }
	public List<CommodityOnMarket> getCommoditiesWithClass(String demandClass) {
		List<CommodityOnMarket> result = new ArrayList<CommodityOnMarket>();
		for (CommodityOnMarket c : commodities) if (demandClass.equals(c.getDemandClass())) result.add(c);
		return result;
	}
	public int getShippingCapacity() { return shippingCapacity; }
	public void setShippingCapacity(int capacity) { shippingCapacity = capacity; }
}
