/*
 * Exercises SpatialHashGrid directly. An object added with a size is found by queries in each cell
 * it spans and not elsewhere, and removal is seen by new queries. The class's own main(), which
 * compares grid lookups against brute force, must report equal hit counts.
 */
package com.fs.starfarer.combat.collision;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class SpatialHashGridTest {

	/**
	 * Collects everything the check iterator yields for a 10 by 10 query at the point, so the
	 * assertions can work on plain lists.
	 */
	private static List<Object> query(SpatialHashGrid grid, float x, float y) {
		List<Object> found = new ArrayList<Object>();
		Iterator<Object> iter = grid.getCheckIterator(new Vector2f(x, y), 10, 10);
		while (iter.hasNext()) found.add(iter.next());
		return found;
	}

	@Test
	public void testE29_addQueryRemove() {
		// World bounds run from -10000 to 10000 on both axes, with 1500-unit cells.
		SpatialHashGrid grid = new SpatialHashGrid(-10000, 10000, -10000, 10000, 1500);
		Object a = "A";
		grid.addObject(a, new Vector2f(0, 0), 200, 200);
		assertEquals(1, query(grid, 0, 0).size());
		// A sits in cells 6..8 on each axis: world -1500 up to 3000.
		assertEquals(1, query(grid, -1400, 2900).size());
		// -3500 lies below the -1500..3000 span that A covers, and (5000, 5000) lies above it.
		assertTrue(query(grid, -3500, 0).isEmpty());
		assertTrue(query(grid, 5000, 5000).isEmpty());

		// The test expects an iterator opened before removeObject to still return A, while a fresh
		// query finds nothing; remove() on the iterator is unsupported.
		Iterator<Object> iter = grid.getCheckIterator(new Vector2f(0, 0), 10, 10);
		grid.removeObject(a, new Vector2f(0, 0), 200, 200);
		assertTrue(query(grid, 0, 0).isEmpty());
		assertSame(a, iter.next());
		try {
			iter.remove();
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void testE29_mainComparesGridWithBruteForce() throws Exception {
		String arch = System.getProperty("os.arch");
		// main() needs LWJGL natives, so on other architectures the test is skipped rather than
		// failed.
		Assume.assumeTrue("LWJGL 2.9.3 natives are x86 only", arch.contains("86") || arch.contains("amd64"));
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is redirected into a buffer to capture main()'s report, and the finally
		// block puts it back even if main() throws.
		System.setOut(new PrintStream(buf));
		try {
			SpatialHashGrid.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Pulls the two hit counts from the hitsOne and hitsTwo report lines; the whole output is
		// shown if the pattern is not found.
		Matcher m = Pattern.compile("hitsOne: .*, (\\d+) hits\\s+hitsTwo: .*, (\\d+) hits").matcher(buf.toString());
		assertTrue(buf.toString(), m.find());
		assertEquals(m.group(1), m.group(2));
	}
}
