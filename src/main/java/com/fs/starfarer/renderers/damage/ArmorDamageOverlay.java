/*
 * Tracks which armor cells of a ship are damaged and draws a decal over each one. The armor grid
 * calls updateCell when armor changes. Any cell whose armor fraction is under ARMOR_THRESHOLD gets
 * a DamageDecal, stored in cells. advance feeds every decal the clamped hull fraction. render
 * draws the decals and the texture batches, either directly or clipped to the ship's silhouette
 * through the stencil buffer. Batches must be built with init or reset before cells are created,
 * because createCell returns null while no batches exist.
 */
package com.fs.starfarer.renderers.damage;

import com.fs.graphics.GraphicsFlags;
import com.fs.graphics.SpriteBatch;
import com.fs.graphics.Sprite;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.ArmorGrid;
import com.fs.starfarer.renderers.fx.SmokeEmitter;
import com.fs.starfarer.renderers.QuadRenderer;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class ArmorDamageOverlay implements ArmorGrid.Listener, SmokeEmitter.Emitter
{
    public static final float SPRITE_SIZE = 64f;
    /**
     * A cell needs a decal once its armor fraction is below this; 0.85 gets one, 0.95 does not.
     */
    public static final float ARMOR_THRESHOLD = 0.9f;
    
    private Sprite sprite;

    private Ship ship;
    private float hullScale = 1f;
    private ArmorGrid armorGrid;
    /**
     * LinkedHashMap keeps insertion order, so decals advance and draw in the order they were
     * created.
     */
    private HashMap<String, DamageDecal> cells = new LinkedHashMap<String, DamageDecal>();

    /**
     * Grid cells per batch pair; a 12x10 grid of 120 cells gets batches sized 50, 50 and 20.
     */
    public static final int BATCH_SIZE = 50;
    private List<SpriteBatch> fillBatches = new ArrayList<SpriteBatch>();
    private List<SpriteBatch> outlineBatches = new ArrayList<SpriteBatch>();
    /**
     * Stops repeated init calls from stacking extra batches; reset clears it to force a rebuild.
     */
    private boolean built = false;

    public ArmorDamageOverlay(Ship ship)
    {
        this.ship = ship;

        this.armorGrid = ship.getArmorGrid();
        
        // Scale shrinks as the hull size ordinal grows: ordinal 2 gives 2.5, ordinal 4 gives 1.25.
        hullScale = 5f / ship.getSpec().getHullSpec().getHullSize().ordinal();

        float size = armorGrid.getGridSize() * 1.5f;

        sprite = new Sprite("graphics/fx/circle64.png");
        sprite.setSize(size, size);

        sprite.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
    }

    public void init() {
        buildBatches();
    }
    
    /**
     * Builds one fill batch (base texture, normal alpha blend) and one outline batch (overlay
     * texture, additive) per chunk of cells, so both lists stay the same length and index-aligned,
     * which createCell relies on.
     */
    private void buildBatches() {
        if (built) return;
        built = true;

        boolean forceNoVBO = StarfarerSettings.getBoolean("forceNoVBO");
        clearBatches();

        int total = armorGrid.getGridWidth() * armorGrid.getGridHeight();
        int used = 0;
        while (used < total) {
            int batchSize = Math.min(BATCH_SIZE, total - used);
            used += batchSize;

            SpriteBatch b = new SpriteBatch(TextureLoader.load(ship.getHullStyle().getBaseTexture()),
                                            batchSize, forceNoVBO);
            b.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

            SpriteBatch b2 = new SpriteBatch(TextureLoader.load(ship.getHullStyle().getOverlayTexture()),
                                             batchSize, forceNoVBO);
            b2.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

            fillBatches.add(b);
            outlineBatches.add(b2);
        }
    }

    /**
     * Existing decals are dropped and later updateCell calls recreate them against the fresh
     * batches.
     */
    public void reset() {
        cells.clear();
        built = false;
        buildBatches();
    }

    public void clearBatches(){
        for (SpriteBatch b : fillBatches){
            b.reset();
        }
        fillBatches.clear();

        for (SpriteBatch b : outlineBatches){
            b.reset();
        }
        outlineBatches.clear();
    }

    private float hullFraction = 1f;
    /**
     * Hull fraction is clamped to 0..1 before every decal sees it.
     */
    public void advance(float amount){
        hullFraction = ship.getHitpoints() / ship.getMaxHitpoints();
        if (hullFraction < 0) hullFraction = 0;
        if (hullFraction > 1) hullFraction = 1;

        for (DamageDecal cell : cells.values()){
            cell.update(amount, hullFraction, ship.getLocation());
        }
    }

    /**
     * Type rolls: CRACKS by default, and each of two rolls has a 25% chance. The second roll
     * overrides the first, giving BURNS 25%, HOLES 18.75% and CRACKS 56.25%.
     */
    private DamageDecal createCell(int gridX, int gridY, boolean create){
        float size = armorGrid.getGridSize();
        // The origin is shifted by the cell counts left of and below the ship's center. With size
        // 10 and getLeftOf 5, cell x=0 is centered at -50+5 = -45.
        float left = -size * armorGrid.getLeftOf();
        float bottom = -size * armorGrid.getBelow();

        DamageDecal.DecalType type = DamageDecal.DecalType.CRACKS;
        if (Misc.random.nextFloat() > 0.75f) type = DamageDecal.DecalType.HOLES;
        if (Misc.random.nextFloat() > 0.75f) {
            type = DamageDecal.DecalType.BURNS;
        }

        // Row-major index chooses the batch. In a 12-wide grid, cell (3,5) gives pos 63 and batch
        // 1. Indices past the end fall into the last batch.
        int pos = (gridX + gridY * armorGrid.getGridWidth());
        int batch = pos / BATCH_SIZE;
        if (batch >= fillBatches.size()) batch = fillBatches.size() - 1;
        if (batch < 0) return null;
        SpriteBatch overlay = outlineBatches.get(batch);
        SpriteBatch base = fillBatches.get(batch);
        DamageDecal cell = new DamageDecal(base.getTexture(),
                                           overlay.getTexture(),
                                           type, hullScale, left + gridX * size + size / 2f,
                                           bottom + gridY * size + size / 2f,
                                           gridX, gridY,
                                           size);

        cells.put(cellKey(gridX, gridY), cell);

        return cell;
    }

    /**
     * Returns the stored decal, or builds one only when create is true; it can still return null
     * if no batches exist.
     */
    public DamageDecal getCell(int gridX, int gridY, boolean create) {
        String key = cellKey(gridX, gridY);
        DamageDecal cell = cells.get(key);
        if (cell == null && create) {
            cell = createCell(gridX, gridY, create);
            if (cell != null) {
                cells.put(key, cell);
            }
        }
        return cell;
    }

    /**
     * Packs x and y into one decimal string, e.g. (3,5) becomes "10003"; keys stay distinct while
     * gridX is below 2000.
     */
    private String cellKey(int gridX, int gridY) {
        return ""+(gridX + gridY * 2000);
    }

    /**
     * With batching on, everything is drawn unclipped in the sprite's rotation. Otherwise the
     * stencil limits drawing to the ship's visible pixels.
     */
    public void render(Sprite sprite, float alpha) {
        if (GraphicsFlags.useBatching)
        {
            GL11.glPushMatrix();
            GL11.glRotatef(sprite.getAngle(), 0, 0, 1);

            // leave the alpha buffer untouched
            GL11.glColorMask(true,true,true,false);

            for (DamageDecal d : cells.values()){
                d.render(alpha);
            }
            for (SpriteBatch b : fillBatches){
                b.draw(0, 0, 1f);
            }
            for (SpriteBatch b : outlineBatches){
                b.draw(0, 0, 1f);
            }

            GL11.glColorMask(true,true,true,true);
            GL11.glPopMatrix();
            return;
        }



        // Stencil pass: a square around the ship is reset without drawing, then 1 is written
        // wherever the ship sprite or slot covers have nonzero alpha.
        GL11.glEnable(GL11.GL_STENCIL_TEST);

        GL11.glEnable(GL11.GL_ALPHA_TEST);
        // clear the stencil over the ship's area without drawing
        GL11.glStencilFunc(GL11.GL_NEVER, 0, 1);
        GL11.glStencilOp(GL11.GL_REPLACE, GL11.GL_REPLACE, GL11.GL_REPLACE);

        // A 25-unit margin beyond the collision radius makes sure the cleared square covers the
        // whole sprite.
        float r = ship.getCollisionRadius() + 25f;
        QuadRenderer.drawRect(-r, -r, r * 2f, r * 2f, Color.white, 1f);

        /// mark the ship as visible
        GL11.glAlphaFunc(GL11.GL_NOTEQUAL, 0.0f);
        GL11.glStencilFunc(GL11.GL_NEVER, 1, 1);
        float w = sprite.getWidth();
        float h = sprite.getHeight();
        // The sprite is drawn 2 units smaller so the mask sits inside its edge. Its size is then
        // restored because the caller owns this sprite.
        sprite.setSize(w - 2f, h - 2f);
        sprite.renderAtCenter(0, 0);
        sprite.setSize(w, h);

        ship.renderSlotCovers(null, false, 1f);



        /// clip to ship shape
        GL11.glStencilFunc(GL11.GL_EQUAL, 3, 1);
        GL11.glStencilOp(GL11.GL_ZERO, GL11.GL_ZERO, GL11.GL_REPLACE);
        
        GL11.glColorMask(false,false,false, false);
        GL11.glPushMatrix();
        // Rotates into the ship's frame, where decal and batch offsets are laid out.
        GL11.glRotatef(ship.getFacing() - 90f, 0, 0, 1);
        GL11.glStencilFunc(GL11.GL_EQUAL, 1, 1);
        GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);

        GL11.glDisable(GL11.GL_ALPHA_TEST);

        GL11.glColorMask(true,true,true, true);
        // The inner push undoes the facing rotation only around clipToBounds, and unclipToShip
        // below closes the clip.
        if (ship.getInternalVisualBounds() != null) {
            GL11.glPushMatrix();
            GL11.glRotatef(-ship.getFacing() + 90f, 0, 0, 1);
            ship.clipToBounds(0, 0, true);
            GL11.glPopMatrix();
        }



        for (DamageDecal d : cells.values()){
            d.render(alpha);
        }

        for (SpriteBatch b : fillBatches){
            b.draw(0, 0, 1f);
        }

        // Fighters get no outline layer unless they are hulks.
        if (!ship.isFighter() || ship.isHulk()) {
            for (SpriteBatch b : outlineBatches){
                b.draw(0, 0, 1f);
            }
        }

        if (ship.getInternalVisualBounds() != null) {
            ship.unclipToShip();
        }

        GL11.glPopMatrix();

        GL11.glDisable(GL11.GL_STENCIL_TEST);


    }

    public Ship getShip() {
        return ship;
    }

    public void setShip(Ship ship) {
        this.ship = ship;
    }

    /**
     * Only fill batches change blending; outline batches stay additive.
     */
    public void blendNormal() {
        for (SpriteBatch b : fillBatches){
            b.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        }
    }
    public void blendAdditive() {
        for (SpriteBatch b : fillBatches){
            b.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        }
    }

    private Color colorFor(float fraction){
        return new Color(255, (int)fraction, 0);
    }

    /**
     * Re-checks every cell with zero damage. Cells under the threshold gain decals, and their damage
     * level (decal alpha) comes from the armor fraction.
     */
    public void updateAllCells(){
        ArmorGrid grid = ship.getArmorGrid();
        for (int x = 0; x < grid.getGridWidth(); x++){
            for (int y = 0; y < grid.getGridHeight(); y++){
                updateCell(x, y, null, 0f, false, 1f, 0f, 0f);
            }
        }
    }

    public void updateCell(int gridX, int gridY, Vector2f loc, float damageAmount, boolean fromWeaponHit,
                           float msgType, float param1, float param2){
        // Skips a two-cell border. For a width of 12, only x from 2 to 9 is handled.
        if (gridX <= 1 || gridY <= 1 || gridX >= armorGrid.getGridWidth() - 2 || gridY >= armorGrid.getGridHeight() - 2) return;

        float fraction = armorGrid.getArmorFraction(gridX, gridY);
        if (fraction < ARMOR_THRESHOLD) {
            String key = ""+(gridX + gridY * 2000);
            DamageDecal cell = cells.get(key);
            if (cell == null) {
                cell = createCell(gridX, gridY, fromWeaponHit);
            }

            if (cell != null) {
                // Damage is scaled against the cell's maximum armor onto 0..255; 50 damage on a
                // 200-armor cell adds 63.75.
                cell.addHeat(255f * damageAmount / armorGrid.getMaxArmorInCell());
                cell.setDamage(fraction);
            }
        }
    }

    /**
     * The emitter callbacks follow the ship's facing and position, and emission ends once the ship
     * expires.
     */
    public float getFacing() {
        return ship.getFacing();
    }

    public Vector2f getLocation() {
        return ship.getLocation();
    }

    public boolean isDone() {
        return ship.isExpired();
    }
}
