package com.fs.starfarer.renderers.damage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

import com.fs.graphics.GraphicsFlags;
import com.fs.graphics.Sprite;
import com.fs.graphics.SpriteBatch;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.ArmorGrid;
import com.fs.starfarer.loading.ShipHullSpecStore;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;
import com.fs.starfarer.testutil.GLContext;

public class ArmorDamageOverlayTest {

	private static Ship ship() throws Exception {
		if (!ShipHullSpecStore.hasSpec("armor_test_hull")) {
			ShipHullSpec hull = new ShipHullSpec("armor_test_hull", null);
			hull.setHullSize(HullSize.DESTROYER);
			ShipHullSpecStore.addSpec("armor_test_hull", hull);
		}
		Ship ship = new Ship();
		ship.setSpec(new HullVariantSpec(new JSONObject("{\"variantId\":\"armor_test\",\"hullId\":\"armor_test_hull\"}")));
		ship.setArmorGrid(new ArmorGrid(12, 10, 10f, 200f));
		ship.setFacing(90f);
		return ship;
	}

	@SuppressWarnings("unchecked")
	private static List<SpriteBatch> batches(ArmorDamageOverlay o, String name) throws Exception {
		Field f = ArmorDamageOverlay.class.getDeclaredField(name);
		f.setAccessible(true);
		return (List<SpriteBatch>) f.get(o);
	}

	@After
	public void restoreFlags() {
		GraphicsFlags.useBatching = false;
	}

	/** R23: a 12x10 grid gets 3 fill + 3 outline batches, once however often init runs; only fill batches switch blending. */
	@Test
	public void testR23_batches() throws Exception {
		ArmorDamageOverlay o = new ArmorDamageOverlay(ship());
		o.init();
		o.init();
		assertEquals(3, batches(o, "fillBatches").size());
		assertEquals(3, batches(o, "outlineBatches").size());
		o.blendAdditive();
		assertEquals(GL11.GL_ONE, batches(o, "fillBatches").get(2).getBlendDest());
		o.blendNormal();
		assertEquals(GL11.GL_ONE_MINUS_SRC_ALPHA, batches(o, "fillBatches").get(0).getBlendDest());
		assertEquals(GL11.GL_ONE, batches(o, "outlineBatches").get(0).getBlendDest());
		o.reset();
		assertEquals(3, batches(o, "fillBatches").size());
	}

	/** R24: damaged inner cells under 0.9 armour get a decal at their place, in the batch of their row-major index, with the armour fraction as damage level. */
	@Test
	public void testR24_cellBookkeeping() throws Exception {
		Ship ship = ship();
		ArmorGrid grid = ship.getArmorGrid();
		ArmorDamageOverlay o = new ArmorDamageOverlay(ship);
		o.init();
		grid.addListener(o);
		grid.damageCell(3, 5, null, 100f); // fraction 0.5
		DamageDecal d = o.getCell(3, 5, false);
		assertNotNull(d);
		assertEquals(-25f, d.getX(), 0f);
		assertEquals(5f, d.getY(), 0f);
		assertTrue(batches(o, "fillBatches").get(1).getQuads().contains(d.getSprite()));
		assertTrue(batches(o, "outlineBatches").get(1).getQuads().contains(d.getOverlay()));
		d.render(1f);
		assertEquals(0.5f, d.getSprite().getAlpha(), 0.01f); // damage level 0.5 -> alpha 127

		grid.damageCell(1, 5, null, 200f); // border cell
		assertNull(o.getCell(1, 5, false));
		grid.damageCell(4, 5, null, 10f); // 0.95 left
		assertNull(o.getCell(4, 5, false));
		grid.setArmorValue(6, 6, 0f);
		o.updateAllCells();
		assertNotNull(o.getCell(6, 6, false));

		assertEquals(90f, o.getFacing(), 0f);
		assertEquals(ship.getLocation(), o.getLocation());
		ship.setExpired(true);
		assertTrue(o.isDone());
	}

	private static ArmorDamageOverlay damaged(Ship ship, float damage) throws Exception {
		Misc.random.setSeed(7); // decal type, angle and size are random: the same ones every run
		ArmorDamageOverlay o = new ArmorDamageOverlay(ship);
		o.init();
		ship.getArmorGrid().addListener(o);
		ship.getArmorGrid().damageCell(3, 5, null, damage);
		o.advance(0f);
		return o;
	}

	/** R25: batched, decals draw unclipped; otherwise they are clipped to the ship sprite (drawn 2 smaller), and fighters get no outline layer. */
	@Test
	public void testR25_render() throws Exception {
		Sprite hull = new Sprite(TextureLoader.load("graphics/missing/hull.png"));
		hull.setSize(64, 64);

		GLContext.open();
		GraphicsFlags.useBatching = true;
		GL11.glTranslatef(128, 128, 0);
		damaged(ship(), 200f).render(hull, 1f);
		assertArrayEquals(new int[] { 255, 255, 255 }, GLContext.pixel(103, 133));
		assertArrayEquals(new int[] { 255, 255, 255 }, GLContext.pixel(88, 133));

		GLContext.open();
		GraphicsFlags.useBatching = false;
		GL11.glTranslatef(128, 128, 0);
		damaged(ship(), 200f).render(hull, 1f);
		assertArrayEquals(new int[] { 255, 255, 255 }, GLContext.pixel(103, 133));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(88, 133)); // outside the 62-wide mask
		assertEquals(64f, hull.getWidth(), 0f);

		GLContext.open();
		GL11.glTranslatef(128, 128, 0);
		damaged(ship(), 30f).render(hull, 1f); // armour 0.85: fill alpha 38, outline heat 95 x 0.9
		int withOutline = GLContext.pixel(103, 133)[0];
		assertEquals(38 + 86, withOutline, 4);
		GLContext.open();
		GL11.glTranslatef(128, 128, 0);
		Ship fighter = ship();
		fighter.setFighter(true);
		damaged(fighter, 30f).render(hull, 1f);
		assertEquals(38, GLContext.pixel(103, 133)[0], 4);
	}

	/** F24: batched, the outline layer is drawn over the fill as well. */
	@Test
	public void testF24_batchedRenderDrawsOutline() throws Exception {
		GLContext.open();
		GraphicsFlags.useBatching = true;
		GL11.glTranslatef(128, 128, 0);
		damaged(ship(), 30f).render(new Sprite(TextureLoader.load("graphics/missing/hull.png")), 1f); // fill alpha 38, outline heat 95 x 0.9
		assertEquals(38 + 86, GLContext.pixel(103, 133)[0], 4);
	}
}
