// Stand-in for the game API's view of a market condition spec.
package com.fs.starfarer.api.characters;

public interface MarketConditionSpecAPI {
}
