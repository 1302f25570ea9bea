/*
 * Checks MarketDemand against a market holding a registered food commodity. Demand value follows
 * the flat modifiers on its demand stat, and stockpile utility is zero before the commodity is
 * added. The EMod extra follows the commodity's trade modifiers.
 */
package com.fs.starfarer.campaign.econ;

import static org.junit.Assert.*;

import com.fs.starfarer.loading.CommoditySpec;

import org.junit.Test;

public class MarketDemandTest
{
    @Test
    public void testP31_demandStatStockpileUtilityAndEModExtra()
    {
        CommoditySpec food = new CommoditySpec("food");
        // Registering under md_food is what lets getBaseCommodity return this exact spec.
        CommodityRegistry.register("md_food", food);
        Market market = new Market("Port Alpha", null);
        MarketDemand demand = new MarketDemand(market, "md_food");
        assertSame(food, demand.getBaseCommodity());
        assertEquals(0f, demand.getDemandValue(), 0f);
        assertEquals(0f, demand.getStockpileUtility(), 0f);
        demand.getDemand().modifyFlat("pop", 5);
        assertEquals(5f, demand.getDemandValue(), 0f);

        CommodityOnMarket c = new CommodityOnMarket("food", "Food", "md_food", market);
        c.setStockpile(10);
        c.setUtilityOnMarket(2);
        c.getTradeMod().modifyFlat("base", 5);
        c.getTradeModPlus().modifyFlat("plus", 3);
        c.getTradeModMinus().modifyFlat("minus", 2);
        c.setCombinedTradeModQuantity(8);
        market.addCommodity(c);
        // Adds an unrelated ore entry. The expected food utility is 20 without the extra and 28
        // with it, a rise of 8.
        market.addCommodity(new CommodityOnMarket("ore", "Ore", "md_ore", market));
        assertEquals(20f, demand.getStockpileUtility(false), 0.001f);
        assertEquals(28f, demand.getStockpileUtility(true), 0.001f);
        assertEquals(4, demand.getEModExtra(c));

        // Reapplying the base modifier with -0.5 is expected to turn the extra from 4 to -1.
        c.getTradeMod().modifyFlat("base", -0.5f);
        assertEquals(-1, demand.getEModExtra(c));
    }
}
