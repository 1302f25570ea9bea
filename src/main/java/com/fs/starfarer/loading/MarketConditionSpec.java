/*
 * Holds one market condition read from a JSON object and hands out fresh plugin instances built
 * from its script class name.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.api.campaign.econ.MarketConditionPlugin;
import com.fs.starfarer.api.characters.MarketConditionSpecAPI;
import com.fs.starfarer.loading.scripts.ScriptStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketConditionSpec implements MarketConditionSpecAPI {
	private String id;
	private String name;
	private String desc;
	private String icon;
	private String script;
	private float order;
	private boolean planetary;
	private boolean decivRemove;
	
	/**
	 * The id, name, icon and script keys are required and throw JSONException when absent; desc,
	 * order, planetary and decivRemove fall back to defaults.
	 */
	public MarketConditionSpec(JSONObject c) throws JSONException {
		id = c.getString("id");
		name = c.getString("name");
		desc = c.optString("desc", "No description... yet");
		icon = c.getString("icon");
		// Order defaults to 20 when the key is absent.
		order = (float) c.optDouble("order", 20d);
		planetary = c.optBoolean("planetary", false);
		decivRemove = c.optBoolean("decivRemove", false);
		script = c.getString("script");
	}

	public boolean isDecivRemove() {
		return decivRemove;
	}

	public void setDecivRemove(boolean decivRemove) {
		this.decivRemove = decivRemove;
	}

	public MarketConditionPlugin getNewPluginInstance() {
		// Builds a new plugin from the script class name on every call, so no instance is shared
		// between callers.
		return (MarketConditionPlugin) ScriptStore.newInstance(script);
	}

	public boolean isPlanetary() {
		return planetary;
	}

	public float getOrder() {
		return order;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}
	
	public String getScriptClass() {
		return script;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
}
