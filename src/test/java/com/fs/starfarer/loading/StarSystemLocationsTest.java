/*
 * Loads named star system positions from a JSON file and looks them up as vectors, checking the
 * state before loading, unknown names and malformed entries.
 */
package com.fs.starfarer.loading;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class StarSystemLocationsTest {

	@Test
	public void testL09_loadAndLookUp() throws Exception {
		try {
			// Before any file is loaded in this run, lookup throws a NullPointerException.
			StarSystemLocations.getStarSystemLocation("Alpha");
			fail();
		} catch (NullPointerException expected) {
		}
		File file = File.createTempFile("locations", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), "{\"starSystemLocations\":{\"Alpha\":[100,-50],\"Bad\":7}}".getBytes("UTF-8"));
		StarSystemLocations.load(file.getPath());

		assertEquals(new Vector2f(100, -50), StarSystemLocations.getStarSystemLocation("Alpha"));
		assertNull(StarSystemLocations.getStarSystemLocation("Beta"));
		try {
			// The malformed "Bad" entry is accepted by load and only fails when it is looked up.
			StarSystemLocations.getStarSystemLocation("Bad");
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
