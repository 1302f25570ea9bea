/*
 * Disables working ship subsystems at random and damages the ship once a countdown threshold runs
 * out, all driven by advance each frame. On each interval from the tracker, one non-disabled,
 * damageable engine or module is picked and disabled. The threshold drops at decayRate per second
 * and by any damage passed to reduceThreshold. While it is at or below zero, every advance applies
 * damage to the ship itself.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.util.WeightedRandomPicker;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.ship.EngineController.Engine;
import com.fs.starfarer.combat.entities.ship.ComponentHealth.DamageableComponent;
import com.fs.starfarer.combat.entities.ship.modules.ShipModule;
import com.fs.starfarer.util.IntervalTracker;

/**
 * Disables a random working engine or module of the ship at intervals, and damages the ship
 * once the threshold has run out.
 */
public class SubsystemDisabler {


    private Ship ship;
    private float disableThreshold = 0f;
    private float decayRate = 0f;
    /**
     * Elapses after a span between 0.5 and 1.5 seconds, so subsystems are disabled at that
     * irregular rate.
     */
    private IntervalTracker interval = new IntervalTracker(0.5f, 1.5f);
    
    public SubsystemDisabler(Ship ship) {
        this.ship = ship;
        disableThreshold = ship.getMaxHitpoints() * 0.2f;
        // The decay rate is a tenth of the starting threshold, so it runs out in ten seconds.
        decayRate = disableThreshold * 0.1f;
    }

    public void advance(float amount) {
        interval.advance(amount);
        if (interval.intervalElapsed()) {
            disableRandomSubsystem();
        }
        
        // The decay is scaled by frame time, so the threshold loses decayRate per second whatever
        // the frame rate.
        disableThreshold -= decayRate * amount;
        if (isThresholdReached()) {
            // A hit of 1 of high-explosive type, applied at the ship's own location with the ship
            // as its source, on every frame the threshold stays reached.
            DamageInfo info = new DamageInfo(1f, false, DamageType.HIGH_EXPLOSIVE);
            ship.applyDamageInner(ship.getLocation(), info, false, true, amount, ship);
        }
    }
    
    public void checkStationSlot() {
        if (ship.getStationSlot() == null) {
            
        }
    }
    
    /**
     * Engines and modules are pooled together with equal default weight, so a ship with 4
     * candidate engines and 1 candidate module has an engine disabled four times in five.
     */
    private void disableRandomSubsystem() {
        WeightedRandomPicker<DamageableComponent> picker = new WeightedRandomPicker<DamageableComponent>();
        for (Engine engine : ship.getEngineController().getEngines()) {
            if (engine.isDisabled()) continue;
            if (!engine.isDamageable()) continue;
            picker.add(engine);
        }
        for (ShipModule module : ship.getModules()) {
            if (module.isDisabled()) continue;
            if (!module.isDamageable()) continue;
            picker.add(module);
        }
        
        DamageableComponent pick = picker.pick();
        // The picker returns nothing when every subsystem is already disabled or undamageable, and
        // then nothing is disabled.
        if (pick != null) {
            pick.disable(true);
        }
    }
    
    /**
     * There is no floor, so the threshold can go below zero.
     */
    public void reduceThreshold(float damage) {
        disableThreshold -= damage;
    }
    
    public boolean isThresholdReached() {
        if (disableThreshold <= 0f) return true;
        return false;
    }
    
}
