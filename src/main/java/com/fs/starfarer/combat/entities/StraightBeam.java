/*
 * Implements a beam as a straight segment from a start point to an end point, also usable as a
 * combat entity. Its location is the end point, and its facing and collision radius are derived
 * from the two points. Rendering draws a bundle of jittered red lines between them. Most entity
 * behaviour is inert: it takes no damage, has no mass or hitpoints, never expires, and takes its
 * owner from the source ship.
 */
package com.fs.starfarer.combat.entities;

import com.fs.graphics.particle.TexturedLine;
import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.prototype.Utils;

import java.awt.Color;
import java.util.EnumSet;

import org.lwjgl.util.vector.Vector2f;

public class StraightBeam implements BeamEntity, CombatEntity, CombatEntityAPI {

    private Vector2f from = new Vector2f();
    private Vector2f to = new Vector2f();
    private DamageInfo damage;
    private Ship source;
    private float impactMass = 0f;
    private CollisionClass collisionClass = CollisionClass.RAY;
    private AI ai = null;
    private boolean ghost = false;
    /**
     * Collision classes this beam passes through, filled by addPierced and queried by pierces.
     */
    private EnumSet<CollisionClass> piercedClasses = EnumSet.noneOf(CollisionClass.class);

    private TexturedLine line;
    
    private Vector2f velocity = new Vector2f();
    
    public void addPierced(CollisionClass cc) {
        piercedClasses.add(cc);
    }
    public boolean pierces(CollisionClass cc) {
        return piercedClasses.contains(cc);
    }

    /**
     * The start and end vectors are returned as the stored instances, so callers that modify them
     * move the beam.
     */
    @Override
    public Vector2f getFrom() {
        return from;
    }
    @Override
    public Vector2f getTo() {
        return to;
    }

    public boolean canCauseInsideBoundsCollision() {
        return true;
    }
    
    /**
     * A faint red line, alpha 10 at the start and 30 at the end, 7 units wide, reused for every
     * strand drawn in render.
     */
    public StraightBeam() {
        line = new TexturedLine();
        line.setColorFrom(new Color(255, 70, 70, 10));
        line.setColorTo(new Color(255, 70, 70, 30));
        line.setWidth(7);
    }
    
    @Override
    public void render() {
        float fx = from.x;
        float fy = from.y;

        float tx = to.x;
        float ty = to.y;
        
        // Direction from start to end as a unit vector, rebuilt through its angle.
        Vector2f dir = Utils.getUnitVector(Utils.getVectorAngle(Vector2f.sub(new Vector2f(tx, ty), new Vector2f(fx, fy), new Vector2f())));

        line.preBatch();
        // Draws 24 strands. Each start is pushed along the beam by (i + 3) * 2, so 6 units for the
        // first strand and 52 for the last, and each end sits 1 unit past the end point. Both ends
        // get a random offset of up to 1.5 on each axis, redrawn every frame, which makes the
        // strands flicker.
        for (int i = 0; i < 24; i++) {
            float xOff = (float) Math.random() - 0.5f;
            float yOff = (float) Math.random() - 0.5f;
            float xVar = xOff * 3f; 
            float yVar = yOff * 3f; 
            float forward = (i + 3) * 2f;
            line.setFrom(fx + xVar + dir.x * forward, fy + yVar + dir.y * forward);
            xOff = (float) Math.random() - 0.5f;
            yOff = (float) Math.random() - 0.5f;
            xVar = xOff * 3f; 
            yVar = yOff * 3f; 
            line.setTo(tx + xVar + dir.x * 1, ty + yVar + dir.y * 1);
            line.renderFixed();
        }
        line.postBatch();
    }

    @Override
    public Ship getSourceShip() {
        return source;
    }

    /**
     * The cast means any ShipAPI that is not a Ship throws ClassCastException.
     */
    @Override
    public void setSource(ShipAPI source) {
        this.source = (Ship) source;
    }

    @Override
    public DamageInfo getDamageInfo() {
        return damage;
    }

    @Override
    public void setDamage(DamageInfo damage) {
        this.damage = damage;
    }

    @Override
    public CollisionClass getCollisionClass() {
        return collisionClass;
    }

    /**
     * Requires setSource to have been called first, or the null source throws.
     */
    @Override
    public int getOwner() {
        return source.getOwner();
    }
    
    @Override
    public void setCollisionClass(CollisionClass collisionClass) {
        this.collisionClass = collisionClass;
    }

    @Override
    public void advance(float amount) {
    }

    @Override
    public void cleanup() {
    }

    @Override
    public AI getAI() {
        return this.ai;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public void setAI(AI ai) {
        this.ai = ai;
    }


    @Override
    public boolean isGhost() {
        return ghost;
    }
    @Override
    public void setGhost(boolean ghost) {
        this.ghost = ghost;
    }

    @Override
    public void wasShortened(Vector2f newFrom, Vector2f newTo, CombatEntity target) {
    }

    /**
     * Damage to a beam has no effect, and an empty result is returned.
     */
    @Override
    public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind,
                                  float timeElapsed, Object source) {
        return new com.fs.starfarer.combat.entities.ship.DamageInfo();
    }

    @Override
    public void init() {
    }

    @Override
    public float getImpactMass() {
        return impactMass;
    }
    @Override
    public void setImpactMass(float impactMass) {
        this.impactMass = impactMass;
    }

    @Override
    public CollisionResponse notifyDealtDamage(Vector2f point, com.fs.starfarer.combat.entities.ship.DamageInfo damage, CombatEntity victim) {
        return null;
    }

    /**
     * The end point stands for the beam's position, and the same stored vector is returned.
     */
    @Override
    public Vector2f getLocation() {
        return to;
    }
    @Override
    public Vector2f getVelocity() {
        return velocity;
    }

    // beam length plus a margin
    @Override
    public float getCollisionRadius() {
        return Utils.getDistance(from, to) + 25f;
    }

    @Override
    public BoundsAPI getExactBounds() {
        return null;
    }

    /**
     * Angle from start to end, which setFacing keeps consistent.
     */
    @Override
    public float getFacing() {
        return Utils.getAngleInDegrees(from, to);
    }

    // keeps the end point and moves the start point around it
    @Override
    public void setFacing(float facing) {
        // Example: start (0,0), end (10,0), facing 90 gives a unit vector at 270 of (0,-1), scaled
        // to (0,-10), so the new start is (10,-10). The length stays 10 and getFacing now reads
        // 90.
        float length = Utils.getDistance(from, to);
        from.set(Utils.getUnitVector(facing + 180f));
        from.scale(length);
        Vector2f.add(from, to, from);
    }

    @Override
    public float getHitpoints() {
        return 0;
    }

    @Override
    public float getHullLevel() {
        return 1f;
    }

    @Override
    public float getMaxHitpoints() {
        return 0;
    }

    @Override
    public ShieldAPI getShield() {
        return null;
    }

    @Override
    public float getMass() {
        return 0;
    }

    @Override
    public void setMass(float mass) {
    }

    /**
     * Ownership always comes from the source ship, so this always throws.
     */
    @Override
    public void setOwner(int owner) {
        throw new RuntimeException("setOwner() unavailable on beam objects as they're attached to the firing entity. Set the owner of the entity instead");
    }

    @Override
    public float getAngularVelocity() {
        return 0;
    }

    @Override
    public void setAngularVelocity(float avel) {
    }

    @Override
    public void setCollisionRadius(float radius) {
    }

    @Override
    public WeaponAPI getWeapon() {
        return null;
    }

    @Override
    public Object getSource() {
        return this.getSourceShip();
    }

    public DamageInfo getDamage(Vector2f point, CombatEntity entity) {
        return damage;
    }

    public boolean isDestroyedByCollision(CombatEntity with) {
        return false;
    }

    public boolean isFromMissile() {
        return false;
    }

    public boolean wasRemoved() {
        return CombatEngine.getInstance() == null || !CombatEngine.getInstance().isInPlay(this);
    }
}
