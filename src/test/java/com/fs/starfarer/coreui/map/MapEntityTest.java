/*
 * Drives the map entity renderers LocatedObject, AsteroidRenderer and JumpPointRenderer on a 400
 * by 400 IndicatorSprite host. It checks screen positions, alpha driven by the faders, drawn
 * pixels, label fonts and anchors, icon sizes and tooltips. setUp resets the campaign fixture,
 * sets the asteroid belt map colour to black through the sound fixture settings and builds a new
 * host. Tests switch the host into radar or starscape mode, or register a player fleet, to change
 * behaviour. Pixel tests call GLContext.open before each group of renders.
 */
package com.fs.starfarer.coreui.map;

import static org.junit.Assert.*;

import com.fs.graphics.Sprite;
import com.fs.graphics.text.TextLabel;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.campaign.BaseToken;
import com.fs.starfarer.campaign.CampaignAsteroid;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.JumpPoint;
import com.fs.starfarer.campaign.econ.Market;
import com.fs.starfarer.campaign.fleet.CampaignFleet;
import com.fs.starfarer.testutil.CampaignFixture;
import com.fs.starfarer.testutil.SoundFixture;
import com.fs.starfarer.testutil.GLContext;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.impl.TooltipMaker;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;

public class MapEntityTest
{
    /**
     * Host for every entity in a test. setUp replaces it, and the label test replaces it once more
     * partway through.
     */
    private IndicatorSprite host;

    @Before
    public void setUp() throws Exception
    {
        CampaignFixture.reset();
        SoundFixture.settings("{asteroidBeltMapColor:[0,0,0]}");
        host = new IndicatorSprite(400, 400);
    }

    /**
     * Builds a base token placed at the given map coordinates.
     */
    private static BaseToken token(float x, float y)
    {
        BaseToken t = new BaseToken("t", 10);
        t.setLocation(x, y);
        return t;
    }

    /**
     * Compares the pixel at (x, y) with the expected colour and allows a difference of up to 3 in
     * each channel.
     */
    private static void assertPixel(int r, int g, int b, int x, int y)
    {
        int[] p = GLContext.pixel(x, y);
        assertEquals("red at " + x + "," + y, r, p[0], 3);
        assertEquals("green at " + x + "," + y, g, p[1], 3);
        assertEquals("blue at " + x + "," + y, b, p[2], 3);
    }

    @Test
    public void testP41_screenPositionAndPrimaryMarketEntity()
    {
        CampaignFleet player = new CampaignFleet("player", "P", false);
        player.setLocation(1000, 0);
        CampaignEngine.getInstance().setPlayerFleet(player);
        LocatedObject entity = new LocatedObject(host, token(1500, 2000), null);
        // At factor 0.1, a token at x 1500 lands at screen x 150, so normal mode ignores the
        // player fleet at x 1000.
        assertEquals(150f, entity.getScreenX(0.1f), 0.001f);
        host.setRadarMode(true);
        // Radar mode measures from the player fleet instead: (1500 - 1000) × 0.1 = 50.
        assertEquals(50f, entity.getScreenX(0.1f), 0.001f);
        // locationOverride replaces the token's position: (3000 - 1000) × 0.1 = 200 on x, and (0 -
        // 0) × 0.1 = 0 on y.
        entity.locationOverride = token(3000, 0);
        assertEquals(200f, entity.getScreenX(0.1f), 0.001f);
        assertEquals(-0f, entity.getScreenY(0.1f), 0.001f);

        BaseToken planet = token(0, 0), station = token(0, 0);
        // A token counts as primary only when it is its market's primary entity and the market is
        // not planet-condition-only. A station that shares the market does not count.
        assertFalse(MapEntity.isPrimaryMarketEntity(planet));
        Market market = new Market("m", null);
        market.setPrimaryEntity(planet);
        planet.setMarket(market);
        station.setMarket(market);
        assertTrue(MapEntity.isPrimaryMarketEntity(planet));
        assertFalse(MapEntity.isPrimaryMarketEntity(station));
        market.setPlanetConditionMarketOnly(true);
        assertFalse(MapEntity.isPrimaryMarketEntity(planet));
    }

    @Test
    public void testP42_fadersAndOverallAlpha()
    {
        LocatedObject e = new LocatedObject(host, token(0, 0), null);
        // Outside radar mode the hover fader starts fully in. In radar mode it starts at 0 and is
        // full after 0.05 of advance.
        assertEquals(1f, e.getHoverFader().getBrightness(), 0f);
        host.setRadarMode(true);
        LocatedObject radar = new LocatedObject(host, token(0, 0), null);
        assertEquals(0f, radar.getHoverFader().getBrightness(), 0f);
        radar.advanceFaders(0.05f);
        assertEquals(1f, radar.getHoverFader().getBrightness(), 0.001f);

        e.getMarkerFader().fadeIn();
        e.getMarkerFader().advance(0.01f);
        e.getSelectFader().forceIn();
        // Overall alpha combines the faders: a marker just fading in plus a full select fader
        // gives 0.325, and a full label fader adds 0.5 to reach 0.825.
        assertEquals(0.325f, e.getOverallAlpha(), 0.001f);
        e.getLabelFader().forceIn();
        assertEquals(0.825f, e.getOverallAlpha(), 0.001f);

        LocatedObject info = new LocatedObject(host, token(0, 0), null);
        assertFalse(info.isInfoShown());
        // showInfo reports shown at once, and a full info fader gives an overall alpha of 0.425.
        // After hideInfo, 0.25 of advance is enough for the entity to report hidden.
        info.showInfo();
        assertTrue(info.isInfoShown());
        info.getInfoFader().forceIn();
        assertEquals(0.425f, info.getOverallAlpha(), 0.001f);
        info.hideInfo();
        info.advanceFaders(0.25f);
        assertFalse(info.isInfoShown());
    }

    @Test
    public void testP43_missionIndicatorAndGlowAreDrawnOnlyWhenShown()
    {
        GLContext.open();
        BaseToken t = token(1000, 1000);
        // The $missionImportant memory flag is what makes the mission indicator draw.
        t.getMemoryWithoutUpdate().set("$missionImportant", true);
        LocatedObject e = new LocatedObject(host, t, null);
        e.icon = new Sprite("graphics/none.png");
        e.icon.setSize(40, 12);
        // At factor 0.1 the token at 1000 lands at pixel 100. The indicator colour covers 115 and
        // 129 on the diagonal, while (134, 115) stays black.
        e.renderMissionIndicator(0.1f, 1f);
        Color c = AllyColors.missionIndicator;
        assertPixel(c.getRed(), c.getGreen(), c.getBlue(), 115, 115);
        assertPixel(c.getRed(), c.getGreen(), c.getBlue(), 129, 129);
        assertPixel(0, 0, 0, 134, 115);

        GLContext.open();
        // The glow is not drawn until the label fader is full. After that the centre turns mid
        // grey, but the pixel 10 further along y stays black.
        e.renderGlowLayer(0.1f, 1f);
        assertPixel(0, 0, 0, 100, 100);
        e.getLabelFader().forceIn();
        e.renderGlowLayer(0.1f, 1f);
        assertPixel(128, 128, 128, 100, 100);
        assertPixel(0, 0, 0, 100, 110);

        GLContext.open();
        // In starscape mode an asteroid draws no glow even when its label is fully in.
        host.setStarscapeMode(true);
        AsteroidRenderer hidden = new AsteroidRenderer(host, new CampaignAsteroid(10));
        ((BaseToken) hidden.getToken()).setLocation(1000, 1000);
        hidden.getLabelFader().forceIn();
        hidden.renderGlowLayer(0.1f, 1f);
        assertPixel(0, 0, 0, 100, 100);
    }

    @Test
    public void testP44_labelFontAndAnchorFollowAlignmentAndScale()
    {
        LocatedObject e = new LocatedObject(host, token(0, 0), null);
        host.addEntity(e);
        TextLabel text = new TextLabel("Alpha", "graphics/fonts/victor10.fnt");
        text.setColor(Color.red);
        // With last argument 1 the label switches to the 14 font, sits at x 14 and y 6 plus half
        // its height, and keeps its red colour. With 3 it goes back to the 10 font.
        e.drawTextLabel(text, 10, 5, 8, 1);
        assertEquals("graphics/fonts/victor14.fnt", text.getFont().getPath());
        assertEquals(14f, text.getX(), 0.001f);
        assertEquals(6f + text.getHeight() / 2f, text.getY(), 0.001f);
        assertEquals(Color.red, text.getColor());
        e.drawTextLabel(text, 10, 5, 8, 3);
        assertEquals("graphics/fonts/victor10.fnt", text.getFont().getPath());

        host = new IndicatorSprite(400, 400);
        LocatedObject below = new LocatedObject(host, token(0, 0), null);
        host.addEntity(below);
        LocatedObject neighbour = new LocatedObject(host, token(300, 0), null);
        host.addEntity(neighbour);
        // With a neighbour 300 away on +x, the label centres on x 10 (10 minus half the text
        // width) and sits at y 1.
        below.drawTextLabel(text, 10, 5, 8, 1);
        assertEquals(10f - text.getWidth() / 2f, text.getX(), 0.001f);
        assertEquals(1f, text.getY(), 0.001f);

        UIComponent tab = new UIComponent();
        tab.setSize(100, 100);
        tab.getPosition().setLocation(1000, 1000);
        // Once a 100 by 100 map tab at (1000, 1000) is set, drawing leaves the label at its
        // earlier position of -1.
        host.setMapTab(tab);
        text.setPosition(-1, -1);
        below.drawTextLabel(text, 10, 5, 8, 1);
        assertEquals(-1f, text.getX(), 0f);
    }

    @Test
    public void testP37_asteroidIconSizedByRadiusAndScale()
    {
        GLContext.open();
        CampaignAsteroid rock = new CampaignAsteroid(10);
        rock.setLocation(2000, 2000);
        AsteroidRenderer r = new AsteroidRenderer(host, rock);
        // The asteroid reports a size of 0, and it counts as shown on the map until starscape mode
        // is turned on.
        assertEquals(0f, r.getSize(), 0f);
        assertTrue(r.isShownOnMap());
        // At factor 0.05 the icon is 4.5 wide. The rock at 2000 lands at pixel 100, which is grey
        // 84, while 4 pixels to the right is black.
        r.renderBase(0.05f, 1f);
        assertEquals(4.5f, r.getSprite().getWidth(), 0.001f);
        assertPixel(84, 84, 84, 100, 100);
        assertPixel(0, 0, 0, 104, 100);

        GLContext.open();
        // At factor 0.02 the rock lands near pixel 40, where nothing is drawn.
        r.renderBase(0.02f, 1f);
        assertPixel(0, 0, 0, 40, 40);
        host.setStarscapeMode(true);
        assertFalse(r.isShownOnMap());

        host.setRadarMode(true);
        CampaignEngine.getInstance().setPlayerFleet(new CampaignFleet("player", "P", false));
        AsteroidRenderer radar = new AsteroidRenderer(host, rock);
        radar.getHoverFader().fadeIn();
        // In radar mode, after 0.025 of hover fade-in, the sprite alpha is 0.5.
        radar.advanceFaders(0.025f);
        radar.renderBase(0.05f, 1f);
        assertEquals(0.5f, radar.getSprite().getAlphaMult(), 0.001f);
    }

    @Test
    public void testP38_jumpPointIconAndRadius()
    {
        GLContext.open();
        JumpPoint jp = new JumpPoint("Jump A", 50);
        jp.setLocation(1000, 1000);
        JumpPointRenderer r = new JumpPointRenderer(host, jp);
        r.renderBase(0.1f, 1f);
        // A jump point built with 50 draws a 70-wide icon centred at pixel 100 that reaches 130
        // but not 140. Its size stays 70 after the host factor changes to 0.2.
        assertEquals(70f, r.getSprite().getWidth(), 0f);
        assertPixel(255, 0, 255, 100, 100);
        assertPixel(255, 0, 255, 130, 100);
        assertPixel(0, 0, 0, 140, 100);
        host.setFactor(0.2f);
        assertEquals(70f, r.getSize(), 0.001f);

        host.setRadarMode(true);
        CampaignFleet player = new CampaignFleet("player", "P", false);
        CampaignEngine.getInstance().setPlayerFleet(player);
        JumpPointRenderer radar = new JumpPointRenderer(host, jp);
        radar.renderBase(0.1f, 1f);
        // In radar mode with a player fleet, both the icon width and the size double to 140.
        assertEquals(140f, radar.getSprite().getWidth(), 0f);
        assertEquals(140f, radar.getSize(), 0.001f);
    }

    @Test
    public void testP39_jumpPointTooltipNamesThePoint()
    {
        JumpPointRenderer r = new JumpPointRenderer(host, new JumpPoint("Jump A", 50));
        TooltipMaker tooltip = new TooltipMaker(300, 100);
        // The first tooltip item shows the point's name in the text colour. The tooltip width is
        // 300, and the renderer reports itself interactive.
        r.addTooltipContent(tooltip, false);
        com.fs.starfarer.ui.TextLabel line = (com.fs.starfarer.ui.TextLabel) tooltip.getItems().get(0);
        assertEquals("Jump A", line.getText());
        assertEquals(AllyColors.text, line.getColor());
        assertEquals(300f, r.getTooltipWidth(), 0f);
        assertTrue(r.isInteractive());
    }
}
