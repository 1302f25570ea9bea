// Stand-in for the game's gun weapon spec: firing cadence, barrel mode and visual recoil on top of
// the base weapon spec.
package com.fs.starfarer.loading.specs;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class WeaponSpec extends BaseWeaponSpec {
	public static enum Mode {
		LINKED,
		ALTERNATING,
	}

	private Mode mode = Mode.ALTERNATING;
	private float refireDelay = 0.5f;
	private float burstDelay = 0.1f;
	private int burstSize = 1;
	private float visualRecoil;
	private float minSpread;
	private float maxSpread;
	private String spriteName;
	private List<Vector2f> barrelOffsets = new ArrayList<Vector2f>();

	public WeaponSpec(String id) {
		super(id);
	}

	public Mode getMode() { return mode; }
	public void setMode(Mode mode) { this.mode = mode; }
	public float getRefireDelay() { return refireDelay; }
	public void setRefireDelay(float refireDelay) { this.refireDelay = refireDelay; }
	public float getBurstDelay() { return burstDelay; }
	public void setBurstDelay(float burstDelay) { this.burstDelay = burstDelay; }
	public int getBurstSize() { return burstSize; }
	public void setBurstSize(int burstSize) { this.burstSize = burstSize; }
	public float getVisualRecoil() { return visualRecoil; }
	public void setVisualRecoil(float visualRecoil) { this.visualRecoil = visualRecoil; }
	public float getMinSpread() { return minSpread; }
	public void setMinSpread(float minSpread) { this.minSpread = minSpread; }
	public float getMaxSpread() { return maxSpread; }
	public void setMaxSpread(float maxSpread) { this.maxSpread = maxSpread; }
	public String getSpriteName() { return spriteName; }
	public void setSpriteName(String spriteName) { this.spriteName = spriteName; }
	public List<Vector2f> getBarrelOffsets() { return barrelOffsets; }
}
