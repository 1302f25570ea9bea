/*
 * Runs a ship system each combat frame and turns its state into effects on the owning ship. A
 * ChargeTracker built from the spec holds the state (IDLE, IN, ACTIVE, OUT, COOLDOWN), the effect
 * level, ammo and cooldown, and calls back into this class on state changes. advance() feeds it
 * any pending activation request, lets the subclass act through advanceImpl, then applies or
 * unapplies the stats script. While the system is active it also drives visuals, sounds, command
 * blocks and status entries, scaled by the effect level. advanceEvenIfPaused() keeps the sound
 * filter and, if the spec asks, the script in step while combat is paused.
 */
package com.fs.starfarer.combat.systems;

import com.fs.starfarer.scanline.StatusDisplay;
import com.fs.starfarer.audio.EfxFilterManager;
import com.fs.starfarer.audio.SoundEngine;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipSystemSpecAPI;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScriptAdvanced;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatViewport;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.trackers.CountdownTracker;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.ShipSystemSpec;
import com.fs.starfarer.loading.specs.SoundHandle;
import com.fs.starfarer.loading.specs.SoundSpec;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

import sound.Sound;

/**
 * Subclasses supply advanceImpl, called every frame, and useSystem, called once at charge-up; the
 * rest of the behaviour comes from the spec.
 */
public abstract class BaseShipSystem implements ChargeTracker.ChargeListener, ShipSystemAPI {

    protected Object STATUSKEY1 = new Object();
    protected Object STATUSKEY2 = new Object();
    protected Object STATUSKEY3 = new Object();
    protected Object STATUSKEY4 = new Object();
    /**
     * One identity key per status slot; slot i shows the stats script's getStatusData(i, ...), so
     * at most seven script status lines can appear.
     */
    protected Object[] statusKeys = new Object[] {
        new Object(), new Object(), new Object(), new Object(),
        new Object(), new Object(), new Object()
    };

    /**
     * Owns the system's state machine; every state, ammo and cooldown query in this class is read
     * from it.
     */
    protected ChargeTracker chargeTracker;
    protected Ship ship;
    protected SoundSpec useSoundSet = null;
    protected SoundSpec deacivateSoundSet = null;
    protected SoundSpec outOfAmmoSet = null;
    protected SoundSpec impactSet = null;
    /**
     * Loaded from the spec once; loopSoundId below is set from it only while the system runs, and
     * advance() updates the loop only while that id is non-null.
     */
    private SoundSpec loopSoundSet;
    private SoundHandle loopSoundId;
    /**
     * Stored by fire() for subclasses to read; nothing in this class uses it.
     */
    protected Vector2f targetLoc = null;
    protected ShipSystemSpec spec;
    private List<StatusDisplay.StatusEntry> statusList = new ArrayList<StatusDisplay.StatusEntry>();
    private ShipSystemStatsScript statsScript = null;
    /**
     * Multiplies every sound and loop volume played here; 0.5 for fighters and drones, 1
     * otherwise.
     */
    protected float volume = 1f;

    private boolean activationRequested = false;
    private float elapsedTime = 0f;
    /**
     * Ensures unapply runs only once after the effect level drops to zero, instead of every idle
     * frame.
     */
    private boolean statsUnapplied = false;
    /**
     * Marks that effects were shown, so the inactive branch of advance() resets glow, jitter and
     * alpha once and not every frame.
     */
    private boolean wasActive = false;
    private Sound activeSoundInstance = null;
    private SoundHandle activeSoundId = null;

    /**
     * Empty here; subclasses that draw something add layers so render() is called for them.
     */
    protected EnumSet<CombatEngineLayers> layers = EnumSet.noneOf(CombatEngineLayers.class);

    public BaseShipSystem(Ship ship, ShipSystemSpec spec) {
        this.ship = ship;
        this.spec = spec;
        if (ship.isFighter() || ship.isDrone()) {
            volume = 0.5f;
        }
        float hullBase = ship.getStats().getFluxCapacity().getBaseValue();
        float ventBase = ship.getStats().getFluxDissipation().getBaseValue();
        // Flat cost plus fractions of the hull's base capacity and base dissipation; e.g. flat
        // 100, capacity 10000 at 0.05 and dissipation 500 at 0 gives 100 + 500 + 0 = 600 flux per
        // use.
        float fluxPerUse = spec.getFluxPerUse() + hullBase * spec.getFluxPerUseBaseCap() + ventBase * spec.getFluxPerUseBaseRate();
        float fluxPerSecond = spec.getFluxPerSecond() + hullBase * spec.getFluxPerSecondBaseCap() + ventBase * spec.getFluxPerSecondBaseRate();

        statsScript = spec.getStatsScript();

        float in = spec.getIn();
        float out = spec.getOut();
        float active = spec.getActive();
        int maxUses = spec.getMaxUses();
        float regen = spec.getRegen();
        // A script override replaces the spec value only when it is zero or more, so a negative
        // override leaves the spec value in place.
        if (statsScript != null) {
            if (statsScript.getInOverride(ship) >= 0) in = statsScript.getInOverride(ship);
            if (statsScript.getOutOverride(ship) >= 0) out = statsScript.getOutOverride(ship);
            if (statsScript.getActiveOverride(ship) >= 0) active = statsScript.getActiveOverride(ship);
            if (statsScript.getUsesOverride(ship) >= 0) maxUses = statsScript.getUsesOverride(ship);
            if (statsScript.getRegenOverride(ship) >= 0) regen = statsScript.getRegenOverride(ship);
        }

        // Passing this registers the system as the tracker's listener, so systemChargingUp,
        // systemChargingDown, systemDeactivated and the failure callbacks below are driven by the
        // tracker.
        chargeTracker = new ChargeTracker(in, active, out,
                                          spec.getCooldown(ship.getStats()), fluxPerSecond, fluxPerUse,
                                          maxUses, regen, spec.isToggle(),
                                          spec.generatesHardFlux(), this);

        // Each sound spec is loaded only when the spec names one; a null field later means that
        // sound is silently skipped.
        if (spec.getUseSound() != null)
            useSoundSet = SpecStore.loadSpec(SoundSpec.class, spec.getUseSound());
        if (spec.getOutOfUsesSound() != null)
            outOfAmmoSet = SpecStore.loadSpec(SoundSpec.class, spec.getOutOfUsesSound());
        if (spec.getDeactivateSound() != null)
            deacivateSoundSet = SpecStore.loadSpec(SoundSpec.class, spec.getDeactivateSound());
        if (spec.getLoopSound() != null)
            loopSoundSet = SpecStore.loadSpec(SoundSpec.class, spec.getLoopSound());
        if (spec.getImpactSound() != null)
            impactSet = SpecStore.loadSpec(SoundSpec.class, spec.getImpactSound());
    }

    public SystemState getState() {
        return chargeTracker.getState();
    }

    public String getId() {
        return spec.getId();
    }

    public float getFluxPerUse() {
        return chargeTracker.getFluxPerUse();
    }

    public float getFluxPerSecond() {
        return chargeTracker.getFluxPerSecond();
    }

    public void setFluxPerUse(float f) {
        chargeTracker.setFluxPerUse(f);
    }

    public void setFluxPerSecond(float f) {
        chargeTracker.setFluxPerSecond(f);
    }

    /**
     * The base system never refuses activation; subclasses may narrow this.
     */
    public boolean canBeActivated() {
        return true;
    }

    /**
     * Only records the request; the tracker sees it on the next advance(), which also clears it,
     * so several calls in one frame count as one.
     */
    public void fire(Vector2f target) {
        this.targetLoc = target;
        activationRequested = true;
    }

    /**
     * The same id is passed to both apply and unapply, so the script can remove exactly the
     * modifiers it added.
     */
    public String getStatModId() {
        return spec.getId() + " effect";
    }

    public ShipSystemStatsScript getScript() {
        return statsScript;
    }

    public void advanceEvenIfPaused() {
        if (ship == null || spec == null) return;

        // The low-pass filter is set only for the player's ship or the entity the camera follows,
        // so other ships' systems do not muffle the player's audio.
        if (isActive()) {
            wasActive = true;
            float effectLevel = getEffectLevel();
            if (spec.getSoundFilterType() == EfxFilterManager.FilterType.LOWPASS &&
                    (ship == CombatEngine.getInstance().getPlayerShip() ||
                            (CombatEngine.getInstance().getCombatUI() != null &&
                            ship == CombatEngine.getInstance().getCombatUI().getEntityToFollow()))) {
                float mult = getSoundFilterLevelMult();
                // Gain falls from 1 toward the spec gain as the effect grows; e.g. spec gain 0.4,
                // effect 0.5, multiplier 1 gives 1 - 0.6 * 0.5 = 0.7.
                float gain = 1f - (1 - spec.getFilterGain()) * effectLevel * mult;
                float gainHF = 1f - (1 - spec.getFilterGainHF()) * effectLevel * mult;
                EfxFilterManager.setLowpass(gain, gainHF);
            }
        }

        // Re-applies the script at the current level while paused, for specs that ask for it; it
        // maps the state the same way advance() does, but returns early if the tracker has no
        // state.
        if (CombatEngine.getInstance().isPaused() &&
                spec.isRunScriptWhilePaused()) {
            float effectLevel = getScriptEffectLevel();
            if (statsScript != null && (effectLevel > 0 || spec.isRunScriptWhileIdle())) {
                SystemState state = chargeTracker.getState();
                if (state == null) return;
                ShipSystemStatsScript.State lastState = null;
                switch (state) {
                    case IDLE:
                        lastState = ShipSystemStatsScript.State.IDLE;
                        break;
                    case IN:
                        lastState = ShipSystemStatsScript.State.IN;
                        break;
                    case ACTIVE:
                        lastState = ShipSystemStatsScript.State.ACTIVE;
                        break;
                    case OUT:
                        lastState = ShipSystemStatsScript.State.OUT;
                        break;
                    case COOLDOWN:
                        lastState = ShipSystemStatsScript.State.COOLDOWN;
                        break;
                }
                statsScript.apply(ship.getStats(), getStatModId(), lastState, effectLevel);
                // Marks the stats as applied, so the next idle frame in advance() unapplies them
                // again.
                statsUnapplied = false;
            }
        }
    }


    public void unapply() {
        if (statsScript != null) {
            statsScript.unapply(ship.getStats(), getStatModId());
        }
    }

    public void advance(float amount) {
        elapsedTime += amount;

        // An advanced script can veto use: the request is dropped before the tracker sees it, and
        // the out-of-uses sound plays under the same two-second throttle.
        if (activationRequested && getScript() instanceof ShipSystemStatsScriptAdvanced) {
            if (!((ShipSystemStatsScriptAdvanced) getScript()).isUsable(this, ship)) {
                activationRequested = false;
                failedToActivateDueToAmmo();
            }
        }

        // The request lasts exactly one tracker step; clearing it right after makes each fire()
        // trigger at most one activation attempt.
        chargeTracker.advance(activationRequested, amount);
        activationRequested = false;

        // Status entries are rebuilt every frame, so advanceImpl and the code below must call
        // maintainStatus each frame for an entry to stay visible.
        statusList.clear();

        advanceImpl(amount);

        SystemState state = chargeTracker.getState();
        ShipSystemStatsScript.State lastState = null;
        switch (state) {
            case IDLE:
                lastState = ShipSystemStatsScript.State.IDLE;
                break;
            case IN:
                lastState = ShipSystemStatsScript.State.IN;
                break;
            case ACTIVE:
                lastState = ShipSystemStatsScript.State.ACTIVE;
                break;
            case OUT:
                lastState = ShipSystemStatsScript.State.OUT;
                break;
            case COOLDOWN:
                lastState = ShipSystemStatsScript.State.COOLDOWN;
                break;
        }

        float effectLevel = getScriptEffectLevel();

        // Runs the script while the effect is above zero, or always if the spec says so; otherwise
        // it unapplies once, and the flag stops repeated unapply calls until the next apply.
        if (effectLevel > 0 || spec.isRunScriptWhileIdle()) {
            if (statsScript != null) {
                // Status lines come from the script only for the player's ship; slots for which
                // the script returns null are skipped.
                if (ship == CombatEngine.getInstance().getPlayerShip()) {
                    for (int i = 0; i < statusKeys.length; i++) {
                        ShipSystemStatsScript.StatusData data = statsScript.getStatusData(i, lastState, effectLevel);
                        if (data == null) {
                            continue;
                        }

                        maintainStatus(statusKeys[i], data.text, data.isDebuff);
                    }
                }

                statsScript.apply(ship.getStats(), getStatModId(), lastState, effectLevel);
                statsUnapplied = false;
            }
        } else {
            if (!statsUnapplied) {
                if (statsScript != null) {
                    statsScript.unapply(ship.getStats(), getStatModId());
                    statsUnapplied = true;
                }
            }
        }

        // Everything in this branch runs in IN, ACTIVE and OUT and is scaled by the tracker's
        // effect level, so effects ramp up on charge-up and fade on charge-down.
        if (isActive()) {
            wasActive = true;
            float effectLevel2 = getEffectLevel();
            // During charge-down the activation sound's volume follows the falling effect level,
            // but only if it is still playing and the spec asks for the fade.
            if (activeSoundInstance != null && state == SystemState.OUT &&
                    activeSoundInstance.isPlaying() && spec.isFadeActivationSoundOnChargedown()) {
                activeSoundInstance.setVolume(activeSoundId.getVolume() * effectLevel2 * volume);
            }

            if (loopSoundId != null) {
                SoundEngine.updateLoop(loopSoundId, this,
                        1f, effectLevel2 * volume,
                        ship.getLocation(), ship.getVelocity());
            }

            if ((spec.getShipAlpha() < 1f)) {
                // The ship fades toward the spec alpha; e.g. alpha 0.2 at effect 0.5 gives 1 - 0.8
                // * 0.5 = 0.6.
                ship.setExtraAlphaMult(1f - (1f - spec.getShipAlpha()) * effectLevel2);
            }
            if (spec.getJitterEffectColor() != null) {
                // The jitter range grows with ship size; e.g. range 10 plus fraction 0.5 of a
                // radius of 100 gives 60.
                ship.setJitter(this, spec.getJitterEffectColor(), effectLevel2, spec.getJitterCopies(), 
                            spec.getJitterMinRange(), spec.getJitterRange() + 
                                                       spec.getJitterRangeRadiusFraction() *
                                                       ship.getCollisionRadius());
            }
            if (spec.getJitterUnderEffectColor() != null) {
                ship.setJitterUnder(this, spec.getJitterUnderEffectColor(), effectLevel2, spec.getJitterUnderCopies(), 
                                    spec.getJitterUnderMinRange(), spec.getJitterUnderRange() + 
                                            spec.getJitterUnderRangeRadiusFraction() *
                                            ship.getCollisionRadius());
            }
            if (spec.getWeaponGlowColor() != null) {
                ship.setWeaponGlow(effectLevel2, spec.getWeaponGlowColor(), spec.getWeaponTypes());
            }

            ShipShield shield = ship.getShield();
            if (shield != null) {
                // Multipliers go in as offsets from 1, so a spec value of 1 means no change, and
                // the offset is scaled by the effect level.
                shield.applyShieldEffects(spec.getShieldInnerColor(), spec.getShieldRingColor(), 
                        spec.getShieldThicknessMult() - 1f, spec.getShieldFluctuationMult() - 1f, 
                        effectLevel2);
            }

            if (spec.getEngineGlowColor() != null) {
                ship.getEngineController().getEngineGlow().setGlow(this, spec.getEngineGlowColor(), 
                        spec.getEngineGlowContrailColor(), effectLevel2, spec.getEngineGlowMaxBlend());
            }

            // Size changes are sent only when some multiplier differs from 1; each offset is
            // scaled, e.g. length multiplier 2 at effect 0.5 sends 0.5.
            if (spec.getEngineGlowLengthMult() != 1f ||
                    spec.getEngineGlowWidthMult() != 1f ||
                    spec.getEngineGlowGlowMult() != 1f) {
                ship.getEngineController().getEngineGlow().setSizeMultipliers(this,
                        ((spec.getEngineGlowLengthMult() - 1f) * effectLevel2),
                        ((spec.getEngineGlowWidthMult() - 1f) * effectLevel2),
                        ((spec.getEngineGlowGlowMult() - 1f) * effectLevel2)
                );
            }

            ship.getEngineController().getEngineGlow().setHiddenNozzles(spec.isEngineActivateHiddenNozzles());

            if (spec.isAlwaysAccelerate()) {
                // Issued every active frame, so the ship keeps thrusting forward for as long as
                // the system runs.
                ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null, true));
            }

            // actions are restricted while charging up or fully active, while charging down if the spec
            // says so, and whenever the system can't be turned off
            int lockMovement = 0 |
                        ((effectLevel2 >= 1 || chargeTracker.getState() == SystemState.IN) ? 1 : 0) |
                        ((spec.isBlockActionsWhileChargingDown() && chargeTracker.getState() == 
                                SystemState.OUT) ? 1 : 0) |
                        (canBeDeactivated() ? 0 : 1);
            
            // Each block lasts one frame, so it must be renewed every frame while the lock holds;
            // once the system stops, the blocks simply lapse.
            if (lockMovement != 0) {
                if (!spec.isAccelerateAllowed()) {
                    maintainStatus(Ship.ShipCommandType.ACCELERATE, "thruster controls locked", true);
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.ACCELERATE);
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.ACCELERATE_BACKWARDS);
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.DECELERATE);
                }

                if (!spec.isTurningAllowed()) {
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.TURN_LEFT);
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.TURN_RIGHT);
                }

                // The manoeuvring status is shown when either strafing or turning is disallowed,
                // although the actual blocks are set in separate branches.
                if (!(spec.isStrafeAllowed() && spec.isTurningAllowed())) {
                    maintainStatus(Ship.ShipCommandType.TURN_LEFT, "maneuvering jets disabled", true);
                }

                // If this system is the ship's phase cloak, the ship system command is also
                // blocked, unless the ship system's spec allows use while the right-click system
                // is on.
                if (!spec.isFiringAllowed()) {
                    boolean ignoreBlock = false;
                    if (ship.getSystem() != null) {
                        ShipSystemSpec sys = ship.getSystem().getSpec();
                        if (sys.isCanUseWhileRightClickSystemOn()) {
                            ignoreBlock = true;
                        }
                    }
                    if (ship.getPhaseCloak() == this && !ignoreBlock) {
                        ship.blockCommandForOneFrame(Ship.ShipCommandType.USE_SYSTEM);
                    }

                    maintainStatus(Ship.ShipCommandType.USE_SELECTED_GROUP, "weapon systems disabled", true);
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.USE_SELECTED_GROUP);
                    ship.setHoldFireOneFrame(true);
                }

                if (!spec.isVentingAllowed()) {
                    maintainStatus(Ship.ShipCommandType.VENT_FLUX, "venting disabled", true);
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.VENT_FLUX);
                }

                // With no phase cloak, the shield command toggles the shield, so the shield is
                // switched off and blocked. With a cloak, that command toggles the cloak, which is
                // forced off unless this system is the cloak itself.
                if (!spec.isShieldAllowed()) {
                    if (ship.getPhaseCloak() == null) {
                        maintainStatus(Ship.ShipCommandType.TOGGLE_SHIELD, "shields disabled", true);
                        if (ship.isShieldOn()) {
                            ship.getShield().toggleOff();
                        }
                        ship.blockCommandForOneFrame(Ship.ShipCommandType.TOGGLE_SHIELD);
                    } else if (this != ship.getPhaseCloak()) {
                        maintainStatus(Ship.ShipCommandType.TOGGLE_SHIELD, "cloak disabled", true);
                        if (ship.getPhaseCloak().isOn()) {
                            ship.getPhaseCloak().getChargeTracker().deactivate();
                        }
                        ship.blockCommandForOneFrame(Ship.ShipCommandType.TOGGLE_SHIELD);
                    }
                }

                if (!spec.isStrafeAllowed()) {
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.STRAFE_LEFT);
                    ship.blockCommandForOneFrame(Ship.ShipCommandType.STRAFE_RIGHT);
                }
            }

            // These flags hold for one frame, so they are set again on every active frame.
            if (!spec.isDissipationAllowed()) {
                ship.getFluxTracker().setCanDissipateThisFrame(false);
            }
            if (!spec.isHardDissipationAllowed()) {
                ship.getFluxTracker().setCanDissipateHardFluxThisFrame(false);
            }
            // Only one dissipation status is shown; a full dissipation ban outranks the
            // hard-flux-only ban.
            if (!spec.isDissipationAllowed()) {
                maintainStatus(Ship.ShipCommandType.VENT_FLUX, "no flux dissipation", true);
            } else if (!spec.isHardDissipationAllowed()) {
                maintainStatus(Ship.ShipCommandType.VENT_FLUX, "no hard flux dissipation", true);
            }
        } else {
            // Runs once, on the first inactive frame after being active, to clear the sound
            // references and return glow, jitter and alpha to neutral.
            if (wasActive) {
                activeSoundInstance = null;
                activeSoundId = null;
                if (spec.getWeaponGlowColor() != null) {
                    ship.setWeaponGlow(0f, spec.getWeaponGlowColor(), spec.getWeaponTypes());
                }
                if (spec.getJitterEffectColor() != null) {
                    ship.setJitter(this, null, 1f, 0, 0f);
                }
                if (spec.getJitterUnderEffectColor() != null) {
                    ship.setJitterUnder(this, null, 1f, 0, 0f);
                }
                ship.setExtraAlphaMult(1f);
                
                wasActive = false;
            }
            // Hidden nozzles are switched off on every inactive frame, but only by the ship's main
            // system.
            if (ship.getSystem() == this) {
                ship.getEngineController().getEngineGlow().setHiddenNozzles(false);
            }
        }


    }

    /**
     * Scales how strongly the low-pass filter follows the effect level; subclasses may override
     * the default of 1.
     */
    protected float getSoundFilterLevelMult() {
        return 1f;
    }

    /**
     * Debuffs are put at the front so they list before buffs; a later debuff goes ahead of earlier
     * ones.
     */
    public void maintainStatus(Object keyObj, String text, boolean isDebuff) {
        StatusDisplay.StatusEntry entry = new StatusDisplay.StatusEntry(keyObj, spec.getIconSpriteName(), getDisplayName(), text, isDebuff);
        if (isDebuff) {
            statusList.add(0, entry);
        } else {
            statusList.add(entry);
        }
    }

    /**
     * Returns the live list, which advance() clears and refills each frame.
     */
    public List<StatusDisplay.StatusEntry> getStatusData() {
        return statusList;
    }

    public abstract void advanceImpl(float amount);

    public abstract void useSystem();

    /**
     * Counts as on only while charging up or fully active; unlike isActive, it excludes
     * charge-down.
     */
    public boolean isOn() {
        SystemState state = chargeTracker.getState();
        if (state == SystemState.IN || state == SystemState.ACTIVE) {
            return true;
        }
        return false;
    }

    public boolean isActive() {
        SystemState state = chargeTracker.getState();
        if (state == SystemState.IN || state == SystemState.ACTIVE || state == SystemState.OUT) {
            return true;
        }
        return false;
    }

    public boolean isStateActive() {
        if (chargeTracker.getState() == SystemState.ACTIVE) {
            return true;
        }
        return false;
    }

    public boolean isChargeup() {
        if (chargeTracker.getState() == SystemState.IN) {
            return true;
        }
        return false;
    }

    public boolean isChargedown() {
        if (chargeTracker.getState() == SystemState.OUT) {
            return true;
        }
        return false;
    }

    public boolean isCoolingDown() {
        if (chargeTracker.getState() == SystemState.COOLDOWN) {
            return true;
        }
        return false;
    }

    public ChargeTracker getChargeTracker() {
        return chargeTracker;
    }

    public void notifyBeforeCollision(CombatEntity other) {
    }

    public void notifyAfterCollision(CombatEntity other, float severity) {
    }

    public boolean usesAmmoForActivation() {
        return chargeTracker.getAmmoTracker().isLimited();
    }

    public boolean usesAmmo() {
        return chargeTracker.getAmmoTracker().isLimited();
    }

    public CountdownTracker getAmmoTracker() {
        return chargeTracker.getAmmoTracker();
    }

    public int getAmmo() {
        return chargeTracker.getAmmoTracker().getRemaining();
    }

    public boolean isOutOfAmmo() {
        // An unlimited ammo tracker is never out of ammo, whatever its remaining count.
        if (chargeTracker.getAmmoTracker().isLimited() && chargeTracker.getAmmoTracker().getRemaining() <= 0f) {
            return true;
        }

        return false;
    }

    public int getMaxAmmo() {
        return chargeTracker.getAmmoTracker().getMaxCount();
    }

    public void setAmmo(int ammo) {
        chargeTracker.getAmmoTracker().setRemaining(ammo);
    }

    public ShipSystemSpec getSpec() {
        return spec;
    }

    public ShipSystemSpecAPI getSpecAPI() {
        return spec;
    }

    public String getDisplayName() {
        return spec.getName();
    }

    public float getEffectLevel() {
        return chargeTracker.getEffectLevel();
    }

    public float getScriptEffectLevel() {
        return chargeTracker.getEffectLevel();
    }

    public float getCooldown() {
        return chargeTracker.getCooldown();
    }

    public void setCooldown(float cooldown) {
        chargeTracker.setCooldown(cooldown);
    }

    public float getCooldownRemaining() {
        return chargeTracker.getCooldownRemaining();
    }

    public void setCooldownRemaining(float remaining) {
        chargeTracker.setCooldownRemaining(remaining);
    }

    public float getDisplayedChargeLevel() {
        return chargeTracker.getDisplayedChargeLevel();
    }

    /**
     * Plays the out-of-uses sound at most once every two seconds and only for the player's ship;
     * the timer resets even when no sound is heard, so repeated failures stay quiet.
     */
    public void failedToActivateDueToAmmo() {
        // prevent spam sounds
        if (elapsedTime > 2f && outOfAmmoSet != null) {
            if (ship == CombatEngine.getInstance().getPlayerShip()) {
                Vector2f loc = ship.getLocation();
                SoundEngine.playEffect(outOfAmmoSet.getSoundHandle(), 1f, 1f * volume,
                        loc.x, loc.y, ship.getVelocity().x, ship.getVelocity().y);
            }
            elapsedTime = 0;
        }
    }

    /**
     * Uses the same out-of-uses sound and the same two-second throttle as the ammo failure.
     */
    public void failedToActivateDueToFlux() {
        // prevent spam sounds
        if (elapsedTime > 2f && outOfAmmoSet != null) {
            if (ship == CombatEngine.getInstance().getPlayerShip()) {
                Vector2f loc = ship.getLocation();
                SoundEngine.playEffect(outOfAmmoSet.getSoundHandle(), 1f, 1f * volume,
                        loc.x, loc.y, ship.getVelocity().x, ship.getVelocity().y);
            }
            elapsedTime = 0;
        }
    }

    /**
     * Uses the same out-of-uses sound and two-second throttle as the activation failures.
     */
    public void failedToDeactivate() {
        if (elapsedTime > 2f && outOfAmmoSet != null) {
            if (ship == CombatEngine.getInstance().getPlayerShip()) {
                Vector2f loc = ship.getLocation();
                SoundEngine.playEffect(outOfAmmoSet.getSoundHandle(), 1f, 1f * volume,
                        loc.x, loc.y, ship.getVelocity().x, ship.getVelocity().y);
            }
            elapsedTime = 0;
        }
    }


    /**
     * Tracker callback at the start of charge-up. It keeps the use sound's handle and instance so
     * advance() can fade it, sets the loop id so the loop starts updating, and deducts the spec's
     * CR cost. Only then does it call the subclass's useSystem.
     */
    public void systemChargingUp() {
        if (useSoundSet != null) {
            Vector2f loc = ship.getLocation();
            activeSoundId = useSoundSet.getSoundHandle();
            activeSoundInstance = SoundEngine.playEffect(activeSoundId, 1f, 1f * volume,
                    loc.x, loc.y, ship.getVelocity().x, ship.getVelocity().y);
        }
        if (loopSoundSet != null) {
            loopSoundId = loopSoundSet.getSoundHandle();
        }

        final float crCost = spec.getCrPerUse();
        if (crCost > 0) {
            ship.setCurrentCR(ship.getCurrentCR() - crCost);
        }

        useSystem();
    }

    public void systemActivated() {
    }


    /**
     * Tracker callback at the start of charge-down; it plays the deactivate sound if the spec
     * names one.
     */
    public void systemChargingDown() {
        if (deacivateSoundSet != null) {
            Vector2f loc = ship.getLocation();
            SoundEngine.playEffect(deacivateSoundSet.getSoundHandle(), 1f, 1f * volume,
                    loc.x, loc.y, ship.getVelocity().x, ship.getVelocity().y);
        }
    }

    /**
     * Goes through the tracker so that state changes and callbacks stay consistent.
     */
    public void deactivate() {
        getChargeTracker().deactivate();
    }


    public void systemCooldownFinished() {

    }

    /**
     * Clearing the loop id stops advance() from updating the loop sound.
     */
    public void systemDeactivated() {
        loopSoundId = null;
    }


    /**
     * Adds flux through the flux tracker and returns its result.
     */
    public boolean raiseFlux(float amount, boolean hardFlux) {
        return ship.getFluxTracker().increaseFlux(amount, true, false, hardFlux, false);
    }

    /**
     * Hard flux lowers both the hard and total amounts; e.g. 50 hard takes 50 from each, while 50
     * soft lowers only the total.
     */
    public void restoreFlux(float amount, boolean hardFlux) {
        if (hardFlux) {
            ship.getFluxTracker().setHardFlux(ship.getFluxTracker().getHardFlux() - amount);
        }
        ship.getFluxTracker().setCurrFlux(ship.getFluxTracker().getCurrFlux() - amount);
    }

    /**
     * When a subclass returns false, advance() treats the system as locked for as long as it is
     * active.
     */
    public boolean canBeDeactivated() {
        return true;
    }

    public EnumSet<CombatEngineLayers> getActiveLayers() {
        return layers;
    }

    public void render(CombatEngineLayers layer, CombatViewport viewport, float blend) {
    }

    public float getExtraRenderRange() {
        // Engine systems widen the render range by 150 while active.
        if (spec.getType() == ShipSystemSpec.SystemType.ENGINE_MOD && isActive()) return 150f;
        return 0f;
    }

    /**
     * These three return the spec values, not the script overrides the constructor may have passed
     * to the tracker.
     */
    public float getChargeUpDur() {
        return spec.getIn();
    }

    public float getChargeDownDur() {
        return spec.getOut();
    }

    public float getChargeActiveDur() {
        return spec.getActive();
    }
}
