/*
 * Builds an ExplosionSmokeSpec from a JSON row and checks parsing, cloning and the handling of a
 * missing key.
 */
package com.fs.starfarer.loading.specs;

import static org.junit.Assert.*;

import java.awt.Color;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class ExplosionSmokeSpecTest {

	@Test
	public void testL14_fromJSONAndClone() throws JSONException {
		// The particle count and the color come as strings and are parsed into an int and an RGBA
		// Color.
		JSONObject row = new JSONObject("{particleSizeMin:5, particleSizeRange:3, cloudParticleCount:\"7\","
				+ " cloudDuration:1.5, cloudRadius:20, blowbackParticleCount:4, blowbackDuration:2,"
				+ " blowbackLength:40, blowbackSpread:10, particleColor:\"[100,110,120,50]\"}");
		ExplosionSmokeSpec spec = ExplosionSmokeSpec.fromJSON(row);
		assertEquals(7, spec.getCloudParticleCount());
		assertEquals(1.5f, spec.getCloudDuration(), 0f);
		assertEquals(new Color(100, 110, 120, 50), spec.getParticleColor());

		ExplosionSmokeSpec copy = spec.clone();
		assertNotSame(spec, copy);
		// The clone is a new object but shares the same Color instance.
		assertSame(spec.getParticleColor(), copy.getParticleColor());

		// A null row gives null, while a row missing blowbackSpread throws.
		assertNull(ExplosionSmokeSpec.fromJSON(null));
		row.remove("blowbackSpread");
		try {
			ExplosionSmokeSpec.fromJSON(row);
			fail();
		} catch (JSONException expected) {
		}
	}
}
