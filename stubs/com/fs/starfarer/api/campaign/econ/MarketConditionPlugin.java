// Stand-in for the game API's market condition plugin type.
package com.fs.starfarer.api.campaign.econ;

public interface MarketConditionPlugin {
}
