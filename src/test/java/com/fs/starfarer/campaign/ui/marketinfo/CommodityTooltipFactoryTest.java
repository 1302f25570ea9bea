/*
 * Tests the rows and tooltips that CommodityTooltipFactory builds for a commodity on a market.
 * setUp creates a market under an orange faction, a food commodity and a resource Description, and
 * the create helper builds a tooltip and returns its items. The row test checks layout sizes and
 * the commodity tooltip test checks title, colour, text and industry wording. The export test
 * walks through production, shipping capacity and legality cases.
 */
package com.fs.starfarer.campaign.ui.marketinfo;

import static org.junit.Assert.*;

import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;
import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.loading.Description;
import com.fs.starfarer.campaign.Faction;
import com.fs.starfarer.campaign.econ.CommodityOnMarket;
import com.fs.starfarer.campaign.econ.Market;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.impl.StandardTooltipV2Expandable;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CommodityTooltipFactoryTest
{
    private Market market;
    private CommodityOnMarket food;

    @Before
    public void setUp()
    {
        Faction faction = new Faction("faction_a", "Faction A");
        faction.setBaseUIColor(Color.orange);
        market = new Market("Port Alpha", faction);
        food = new CommodityOnMarket("ctf_food", "Food", "food", market);
        Description d = new Description("ctf_food", Description.Type.RESOURCE);
        d.setText1("Things to eat.");
        // The key is the description id followed by its type, RESOURCE, and the tooltip test
        // expects its text1 as the second item.
        SpecStore.putSpec(Description.class, "ctf_food_RESOURCE", d);
    }

    private static List<TextLabel> create(StandardTooltipV2Expandable tooltip)
    {
        // Items exist only after create(false). Returning them as a List of TextLabel assumes
        // every item is a label.
        tooltip.create(false);
        return tooltip.getItems();
    }

    @Test
    public void testP34_rowsPutTheIconBesideAWrappedLabel()
    {
        ScreenPanel row = CommodityTooltipFactory.createCommodityRow(food, new CommodityTooltip.TooltipOptions(), "Food", 300, 40);
        // A one-line row is 50 high, the 40 passed in plus 10, with the icon at x 5 and the label
        // at x 50.
        assertEquals(50f, row.getHeight(), 0f);
        List<UIComponent> parts = row.getChildrenCopy();
        assertEquals(5f, parts.get(0).getX(), 0f);
        assertEquals(50f, parts.get(1).getX(), 0f);
        String words = "A long description of the commodity that wraps onto more than one line of text in the row here";
        ScreenPanel tall = CommodityTooltipFactory.createCommodityRow(food, new CommodityTooltip.TooltipOptions(), words, 300, 40);
        TextLabel label = (TextLabel) tall.getChildrenCopy().get(1);
        int lines = label.getLines().size();
        assertTrue(lines > 1);
        // Each extra wrapped line adds one line height, so the expected height is 40 + (lines − 1)
        // × lineHeight + 10.
        assertEquals(40f + (lines - 1) * label.getLineHeight() + 10f, tall.getHeight(), 0.001f);

        // An icon row puts a 40-wide icon at x 0, unlike the commodity row's 5, and the label
        // stays at 50.
        ScreenPanel icons = CommodityTooltipFactory.createIconRow("food", Color.black, false, "Food", 300, 40);
        UIComponent icon = icons.getChildrenCopy().get(0);
        assertEquals(40f, icon.getWidth(), 0f);
        assertEquals(0f, icon.getX(), 0f);
        assertEquals(50f, icons.getChildrenCopy().get(1).getX(), 0f);
        assertEquals(50f, icons.getHeight(), 0f);

        // A proxy that returns null for every call implements the interface but is not a
        // CommodityOnMarket, and createCommodityRow rejects it with ClassCastException.
        CommodityOnMarketAPI other = (CommodityOnMarketAPI) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CommodityOnMarketAPI.class}, (p, m, a) -> null);
        try {
            CommodityTooltipFactory.createCommodityRow(other, null, "x", 300, 40);
            fail("only commodities on a market have rows");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void testP35_commodityTooltipAndIndustryTexts()
    {
        StandardTooltipV2Expandable tooltip = CommodityTooltipFactory.createCommodityTooltip(food);
        List<TextLabel> items = create(tooltip);
        // The commodity tooltip is 500 wide with background alpha 0.9. It is titled in the
        // faction's base UI colour, followed by the description after a pad of 10.
        assertEquals(0.9f, tooltip.getBgAlpha(), 0f);
        assertEquals(500f, tooltip.getTooltipWidth(), 0f);
        assertEquals("Food", items.get(0).getText());
        assertEquals(Color.orange, items.get(0).getColor());
        assertEquals("Things to eat.", items.get(1).getText());
        assertEquals(10f, (float) tooltip.getPads().get(1), 0f);

        CommodityTooltipFactory.IndustryInfo info = new CommodityTooltipFactory.IndustryInfo();
        // A minimal anonymous Industry: its current name, Mining, feeds the produced and needed
        // texts, and its market is the test market.
        info.industry = new Industry() {
            public void init(String id, MarketAPI m) {}
            public MarketAPI getMarket() { return market; }
            public String getCurrentName() { return "Mining"; }
        };
        assertEquals("Produced by Mining", info.getProducedText());
        assertEquals("Needed by Mining", info.getNeededText());
        assertSame(market, info.getMarket());
    }

    @Test
    public void testP36_exportTooltipByProductionShippingAndLegality()
    {
        // Max supply 8 against shipping capacity 5 should export 5 units, with the remaining 3
        // shown as an accessibility reduction. The 5, the 40% share and an income of 1500 written
        // as 1,500¢ are the highlights.
        food.setMaxSupply(8);
        food.setExportIncome(1500);
        market.setShippingCapacity(5);
        food.getCommodityMarketData().getMarketShareData(market).setExportMarketShare(0.4f);
        List<TextLabel> items = create(CommodityTooltipFactory.createExportTooltip(food));
        assertEquals("Exports", items.get(2).getText());
        assertTrue(items.get(3).getText().startsWith("Port Alpha is exporting 5 units of Food and controls 40% of the global market share."));
        assertArrayEquals(new String[] {"5", "40%", "1,500\u00A2"}, items.get(3).getRenderer().getHighlights());
        assertEquals("Exports are reduced by 3 due to insufficient accessibility.", items.get(4).getText());
        assertEquals(6, items.size());

        // When supply fits within capacity the reduction line is absent, leaving five items, and a
        // single unit is written in the singular.
        market.setShippingCapacity(1);
        food.setMaxSupply(1);
        items = create(CommodityTooltipFactory.createExportTooltip(food));
        assertTrue(items.get(3).getText().contains("exporting 1 unit of Food"));
        assertEquals(5, items.size());

        // An illegal source ends the export text with a sentence saying the trade brings no
        // income.
        food.getCommodityMarketData().getMarketShareData(market).setSourceIsIllegal(true);
        items = create(CommodityTooltipFactory.createExportTooltip(food));
        assertTrue(items.get(3).getText().endsWith("This trade brings in no income due to being underground."));

        // With no supply, the export line becomes a single notice that nothing is produced
        // locally.
        food.setMaxSupply(0);
        items = create(CommodityTooltipFactory.createExportTooltip(food));
        assertEquals("No local production to export.", items.get(3).getText());
    }
}
