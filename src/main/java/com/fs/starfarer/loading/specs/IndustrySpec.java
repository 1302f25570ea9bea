/*
 * Builds an industry definition from one JSON table row, converts its money values to credits
 * using global settings, and later creates Industry plugins from stored class names. loadFromCSV
 * runs once from the constructor. The id, name and plugin columns are required and throw
 * JSONException when missing; the other columns fall back to zero, 10000 or null. The three
 * factory methods share one pattern: instantiate by class name through ScriptStore, accept the
 * result only if it is an Industry, then initialize it with this spec's id and the given market.
 */
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.loading.IndustrySpecAPI;
import com.fs.starfarer.loading.scripts.ScriptStore;
import com.fs.starfarer.settings.StarfarerSettings;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class IndustrySpec implements IndustrySpecAPI {
	
	private String id;
	
	private String name;
	private String desc;
	
	private String imageName;

	private Set<String> tags = new LinkedHashSet<String>();
	private String pluginClass;
	
	private String upgrade;
	private String downgrade;
	
	private String data;
	
	private float cost;
	private float buildTime;
	private float upkeep;
	private float income;
	
	private int order;
	
	public IndustrySpec(JSONObject json) throws JSONException {
		loadFromCSV(json);
	}
	
	protected void loadFromCSV(JSONObject row) throws JSONException {
		id = row.getString("id");
		
		// Cost, upkeep and income are read as unit multipliers and converted to credits below; a
		// missing column leaves the value at zero, which stays zero after scaling.
		cost = (float) row.optDouble("cost mult", 0);
		buildTime = (float) row.optDouble("build time", 0);
		upkeep = (float) row.optDouble("upkeep", 0);
		income = (float) row.optDouble("income", 0);
		
		order = row.optInt("order", 10000);
		
		float perUnit = StarfarerSettings.getFloat("creditsPerCostUnit");
		// Scaling happens in two steps: the per-unit credit rate first, then each field's own
		// multiplier. For example, a cost mult of 2, a per-unit rate of 1000 and a build cost mult
		// of 1.5 give a cost of 3000. Build time is not scaled.
		cost *= perUnit;
		upkeep *= perUnit;
		income *= perUnit;
		
		cost *= StarfarerSettings.getFloat("industryBuildCostMult");
		upkeep *= StarfarerSettings.getFloat("industryUpkeepMult");
		income *= StarfarerSettings.getFloat("industryIncomeMult");
		
		name = row.getString("name");
		imageName = row.optString("image", null);
		desc = row.optString("desc", null);
		
		upgrade = row.optString("upgrade", null);
		// A blank cell is stored as null, so getUpgrade, getDowngrade and getData return null both
		// when the column is absent and when it is empty.
		if (upgrade != null && upgrade.isEmpty())
			upgrade = null;
		
		downgrade = row.optString("downgrade", null);
		if (downgrade != null && downgrade.isEmpty())
			downgrade = null;
		
		data = row.optString("data", null);
		if (data != null && data.isEmpty()) data = null;
		
		String tagsStr = row.optString("tags", null);
		if (tagsStr != null) {
			// Tags are comma-separated; each is trimmed, blank ones are skipped, and the set keeps
			// first-seen order and drops duplicates.
			for (String tag : tagsStr.split(",")) {
				tag = tag.trim();
				if (!tag.isEmpty()) {
					addTag(tag);
				}
			}
		}
		pluginClass = row.getString("plugin");
	}

	public com.fs.starfarer.api.campaign.econ.Industry getNewPluginInstance(MarketAPI market) {
		Object result = ScriptStore.newInstance(pluginClass);
		// A class that is not an Industry yields null rather than a ClassCastException.
		if (result instanceof com.fs.starfarer.api.campaign.econ.Industry) {
			com.fs.starfarer.api.campaign.econ.Industry plugin = (com.fs.starfarer.api.campaign.econ.Industry) result;
			plugin.init(id, market);
			return plugin;
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPluginClass() {
		return pluginClass;
	}

	public void setPluginClass(String pluginClass) {
		this.pluginClass = pluginClass;
	}

	/**
	 * Returns the live set, so adding or removing tags through it changes this spec.
	 */
	public Set<String> getTags() {
		return tags;
	}
	public void addTag(String tag) {
		tags.add(tag);
	}
	
	public boolean hasTag(String tag) {
		return tags.contains(tag);
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public float getCost() {
		return cost;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public float getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(float buildTime) {
		this.buildTime = buildTime;
	}

	public float getUpkeep() {
		return upkeep;
	}

	public void setUpkeep(float upkeep) {
		this.upkeep = upkeep;
	}

	public float getIncome() {
		return income;
	}

	public void setIncome(float income) {
		this.income = income;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	public String getDowngrade() {
		return downgrade;
	}
	

	public com.fs.starfarer.api.campaign.econ.Industry getDowngradePluginInstance(MarketAPI market) {
		if (downgrade == null) return null;
		
		Object result = ScriptStore.newInstance(downgrade);
		if (result instanceof com.fs.starfarer.api.campaign.econ.Industry) {
			com.fs.starfarer.api.campaign.econ.Industry plugin = (com.fs.starfarer.api.campaign.econ.Industry) result;
			plugin.init(id, market);
			return plugin;
		}
		return null;
	}
	
	public com.fs.starfarer.api.campaign.econ.Industry getUpgradePluginInstance(MarketAPI market) {
		if (upgrade == null) return null;
		
		Object result = ScriptStore.newInstance(upgrade);
		if (result instanceof com.fs.starfarer.api.campaign.econ.Industry) {
			com.fs.starfarer.api.campaign.econ.Industry plugin = (com.fs.starfarer.api.campaign.econ.Industry) result;
			plugin.init(id, market);
			return plugin;
		}
		return null;
	}

	public void setDowngrade(String downgrade) {
		this.downgrade = downgrade;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	
}
