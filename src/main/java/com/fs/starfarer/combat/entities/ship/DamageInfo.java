/*
 * Mutable carrier for one hit. It holds total, hull, flux, EMP and secondary damage amounts, a
 * damage type, and a list of affected components.
 */
package com.fs.starfarer.combat.entities.ship;

import com.fs.starfarer.api.combat.DamageType;

import java.util.List;

import com.fs.starfarer.combat.entities.ship.ComponentHealth.DamageableComponent;

public class DamageInfo
{
	private float damage;
	private float fluxDamage;
	private float hullDamage;
	private float empDamage;
	private List<DamageableComponent> effects;
	private float secondaryDamage;
	private DamageType damageType;

	/**
	 * Amounts start at zero, the type at OTHER, and effects at null.
	 */
	public DamageInfo()
	{
		this.effects = null;

		this.damageType = DamageType.OTHER;
	}

	/**
	 * Argument order puts hull damage before flux damage, unlike the field order. The secondary
	 * damage stays zero.
	 */
	public DamageInfo(DamageType type, float damage, float hullDamage, float fluxDamage, float empDamage)
	{
		this.effects = null;

		this.damageType = DamageType.OTHER;

		this.damageType = type;
		this.damage = damage;
		this.fluxDamage = fluxDamage;
		this.hullDamage = hullDamage;
		this.empDamage = empDamage;
	}

	/**
	 * Returns null until setEffects is called; the list is stored by reference, not copied.
	 */
	public List<DamageableComponent> getEffects()
	{
		return this.effects;
	}

	public void setEffects(List<DamageableComponent> effects)
	{
		this.effects = effects;
	}

	public float getDamage()
	{
		return this.damage;
	}

	public float getFluxDamage()
	{
		return this.fluxDamage;
	}

	public float getHullDamage()
	{
		return this.hullDamage;
	}

	public float getEmpDamage()
	{
		return this.empDamage;
	}

	public void setDamage(float damage)
	{
		this.damage = damage;
	}

	public void setFluxDamage(float fluxDamage)
	{
		this.fluxDamage = fluxDamage;
	}

	public void setHullDamage(float hullDamage)
	{
		this.hullDamage = hullDamage;
	}

	public void setEmpDamage(float empDamage)
	{
		this.empDamage = empDamage;
	}

	public float getSecondaryDamage()
	{
		return this.secondaryDamage;
	}

	public void setSecondaryDamage(float secondaryDamage)
	{
		this.secondaryDamage = secondaryDamage;
	}

	/**
	 * Shield hits turn into flux, so the flux damage is the damage to shields.
	 */
	public float getDamageToShields()
	{
		return this.fluxDamage;
	}

	/**
	 * The part of the damage that reached neither the shield nor the hull.
	 */
	public float getDamageToArmor()
	{
		return Math.max(0f, this.damage - this.hullDamage - this.fluxDamage);
	}

	public float getDamageToHull()
	{
		return this.hullDamage;
	}

	public DamageType getDamageType()
	{
		return this.damageType;
	}

	public void setDamageType(DamageType damageType)
	{
		this.damageType = damageType;
	}
}
