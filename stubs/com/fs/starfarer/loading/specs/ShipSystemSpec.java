// Stand-in for the game's ship system spec: the values of one ship system, read from its JSON
// form; a value not given takes its neutral default.
package com.fs.starfarer.loading.specs;

import java.awt.Color;
import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipSystemSpecAPI;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.audio.EfxFilterManager;

/**
 * Keeps the JSON and reads each value from it on every call, so a missing key gives a fixed
 * default. Most amounts default to 0, gains and multipliers to 1, uses to Integer.MAX_VALUE, the
 * allowed-action flags to true, the type to PASSIVE, the sound filter to NONE, and names and
 * colors to null. A color is an array of red, green, blue and an optional alpha that defaults to
 * 255. Only weaponTypes and the stats script are read once, in the constructor, which throws if
 * the script class cannot be made. getCooldown ignores its stats argument. createSystemAI returns
 * an AI only for PROXIMITY on an activatable system or STRIKE on a passive one, and null
 * otherwise.
 */
public class ShipSystemSpec implements ShipSystemSpecAPI {
	public static enum SystemType {
		ENGINE_MOD,
		WEAPON_GROUP,
		SHIELD_TOGGLE,
		PHASE_CLOAK,
		PASSIVE,
	}

	private final JSONObject json;
	private ShipSystemStatsScript statsScript;
	private final EnumSet<WeaponType> weaponTypes = EnumSet.noneOf(WeaponType.class);

	/**
	 * The stats script, if named under "statsScript", is made from its class name.
	 */
	public ShipSystemSpec(JSONObject json) {
		this.json = json;
		JSONArray types = json.optJSONArray("weaponTypes");
		if (types != null) {
			for (int i = 0; i < types.length(); i++) weaponTypes.add(WeaponType.valueOf(types.optString(i)));
		}
		String script = json.optString("statsScript", null);
		if (script != null) {
			try {
				statsScript = (ShipSystemStatsScript) Class.forName(script).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException("Could not create stats script [" + script + "]", e);
			}
		}
	}

	private float f(String key, float def) { return (float) json.optDouble(key, def); }
	private String s(String key) { return json.optString(key, null); }
	private boolean b(String key, boolean def) { return json.optBoolean(key, def); }
	private Color c(String key) {
		JSONArray a = json.optJSONArray(key);
		if (a == null) return null;
		return new Color(a.optInt(0), a.optInt(1), a.optInt(2), a.length() > 3 ? a.optInt(3) : 255);
	}

	public String getId() { return s("id"); }
	public String getName() { return json.optString("name", getId()); }
	public String getIconSpriteName() { return s("icon"); }
	public String getWeaponId() { return s("weaponId"); }
	public String getUseSound() { return s("useSound"); }
	public String getOutOfUsesSound() { return s("outOfUsesSound"); }
	public String getDeactivateSound() { return s("deactivateSound"); }
	public String getLoopSound() { return s("loopSound"); }
	public String getImpactSound() { return s("impactSound"); }
	public SystemType getType() { return SystemType.valueOf(json.optString("type", "PASSIVE")); }
	public ShipSystemStatsScript getStatsScript() { return statsScript; }
	public void setStatsScript(ShipSystemStatsScript statsScript) { this.statsScript = statsScript; }
	public EnumSet<WeaponType> getWeaponTypes() { return weaponTypes; }
	public EfxFilterManager.FilterType getSoundFilterType() { return EfxFilterManager.FilterType.valueOf(json.optString("soundFilterType", "NONE")); }

	public float getFluxPerUse() { return f("fluxPerUse", 0); }
	public float getFluxPerUseBaseCap() { return f("fluxPerUseBaseCap", 0); }
	public float getFluxPerUseBaseRate() { return f("fluxPerUseBaseRate", 0); }
	public float getFluxPerSecond() { return f("fluxPerSecond", 0); }
	public float getFluxPerSecondBaseCap() { return f("fluxPerSecondBaseCap", 0); }
	public float getFluxPerSecondBaseRate() { return f("fluxPerSecondBaseRate", 0); }
	public float getIn() { return f("in", 0); }
	public float getOut() { return f("out", 0); }
	public float getActive() { return f("active", 0); }
	public float getRegen() { return f("regen", 0); }
	public float getCrPerUse() { return f("crPerUse", 0); }
	/** The cooldown in seconds; the plain stats change nothing. */
	public float getCooldown(MutableShipStatsAPI stats) { return f("cooldown", 0); }
	public int getMaxUses() { return json.optInt("maxUses", Integer.MAX_VALUE); }
	public float getFilterGain() { return f("filterGain", 1); }
	public float getFilterGainHF() { return f("filterGainHF", 1); }
	public float getShipAlpha() { return f("shipAlpha", 1); }
	public Color getJitterEffectColor() { return c("jitterEffectColor"); }
	public int getJitterCopies() { return json.optInt("jitterCopies", 0); }
	public float getJitterMinRange() { return f("jitterMinRange", 0); }
	public float getJitterRange() { return f("jitterRange", 0); }
	public float getJitterRangeRadiusFraction() { return f("jitterRangeRadiusFraction", 0); }
	public Color getJitterUnderEffectColor() { return c("jitterUnderEffectColor"); }
	public int getJitterUnderCopies() { return json.optInt("jitterUnderCopies", 0); }
	public float getJitterUnderMinRange() { return f("jitterUnderMinRange", 0); }
	public float getJitterUnderRange() { return f("jitterUnderRange", 0); }
	public float getJitterUnderRangeRadiusFraction() { return f("jitterUnderRangeRadiusFraction", 0); }
	public Color getWeaponGlowColor() { return c("weaponGlowColor"); }
	public Color getShieldInnerColor() { return c("shieldInnerColor"); }
	public Color getShieldRingColor() { return c("shieldRingColor"); }
	public float getShieldThicknessMult() { return f("shieldThicknessMult", 1); }
	public float getShieldFluctuationMult() { return f("shieldFluctuationMult", 1); }
	public Color getEngineGlowColor() { return c("engineGlowColor"); }
	public Color getEngineGlowContrailColor() { return c("engineGlowContrailColor"); }
	public float getEngineGlowMaxBlend() { return f("engineGlowMaxBlend", 1); }
	public float getEngineGlowLengthMult() { return f("engineGlowLengthMult", 1); }
	public float getEngineGlowWidthMult() { return f("engineGlowWidthMult", 1); }
	public float getEngineGlowGlowMult() { return f("engineGlowGlowMult", 1); }

	public boolean isToggle() { return b("toggle", false); }
	public boolean generatesHardFlux() { return b("hardFlux", false); }
	public boolean isRunScriptWhilePaused() { return b("runScriptWhilePaused", false); }
	public boolean isRunScriptWhileIdle() { return b("runScriptWhileIdle", false); }
	public boolean isFadeActivationSoundOnChargedown() { return b("fadeActivationSoundOnChargedown", false); }
	public boolean isEngineActivateHiddenNozzles() { return b("engineActivateHiddenNozzles", false); }
	public boolean isAlwaysAccelerate() { return b("alwaysAccelerate", false); }
	public boolean isBlockActionsWhileChargingDown() { return b("blockActionsWhileChargingDown", false); }
	public boolean isAccelerateAllowed() { return b("accelerateAllowed", true); }
	public boolean isTurningAllowed() { return b("turningAllowed", true); }
	public boolean isStrafeAllowed() { return b("strafeAllowed", true); }
	public boolean isFiringAllowed() { return b("firingAllowed", true); }
	public boolean isVentingAllowed() { return b("ventingAllowed", true); }
	public boolean isShieldAllowed() { return b("shieldAllowed", true); }
	public boolean isDissipationAllowed() { return b("dissipationAllowed", true); }
	public boolean isHardDissipationAllowed() { return b("hardDissipationAllowed", true); }
	public boolean isCanUseWhileRightClickSystemOn() { return b("canUseWhileRightClickSystemOn", false); }

	/**
	 * The AI that decides when to use this system, by the "aiType" the spec names: PROXIMITY
	 * (used near other ships, for an activatable system) or STRIKE (used on the target in range,
	 * for a passive system); null for none.
	 */
	public com.fs.starfarer.combat.ai.system.SystemAI createSystemAI(com.fs.starfarer.combat.entities.Ship ship,
			com.fs.starfarer.api.combat.ShipwideAIFlags flags, com.fs.starfarer.combat.ai.AIContext context,
			com.fs.starfarer.combat.ai.attack.AttackAIModule attackAI, com.fs.starfarer.combat.ai.movement.MovementController movement,
			com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver.ManeuverOwner owner) {
		String type = json.optString("aiType", "");
		if ("PROXIMITY".equals(type) && ship.getSystem() instanceof com.fs.starfarer.combat.systems.ActivatableShipSystem) {
			return new com.fs.starfarer.combat.ai.system.ProximitySystemAI(ship, flags, context);
		}
		if ("STRIKE".equals(type) && ship.getSystem() instanceof com.fs.starfarer.combat.systems.PassiveSystem) {
			return new com.fs.starfarer.combat.ai.system.ShipSystemStrikeAI(ship, flags, context, attackAI, movement);
		}
		return null;
	}

	/** The JSON the spec was read from. */
	public JSONObject getJSON() { return json; }
}
