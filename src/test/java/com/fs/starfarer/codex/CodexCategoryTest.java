/*
 * Tests the codex tree and its filtered views. Adding a subcategory or entry sets its parent.
 * Filters, each with a required flag and a group number, narrow what getFilteredEntries and
 * getFilteredSubcategories return without changing the stored lists. The filter helper matches on
 * node type and name prefix, and a null criterion matches everything.
 */
package com.fs.starfarer.codex;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class CodexCategoryTest {

	/**
	 * A null type or prefix skips that check, so filter(null, null, ...) would match every node.
	 */
	private static CodexFilter filter(final String type, final String prefix, boolean required, int group) {
		return new CodexFilter(type, required, group) {
			public boolean matches(CodexNode node) {
				return (type == null || type.equals(node.getType()))
						&& (prefix == null || node.getName().startsWith(prefix));
			}
		};
	}

	@Test
	public void testL19_treeLinks() {
		CodexCategory root = new CodexCategory("root");
		CodexCategory c = new CodexCategory("Ships");
		root.addSubcategory(c);
		assertSame(root, c.getParent());
		assertEquals(Arrays.asList(c), root.getSubcategories());
		assertEquals("Category", c.getType());
		assertEquals("Ships", c.getKey());
		// A category directly under the root has only its own name as its path.
		assertEquals("Ships", c.getPath());

		Object data = new Object();
		CodexEntry e = new CodexEntry("A", "ship", "k", "p", data);
		assertNull(e.getParent());
		c.addEntry(e);
		assertSame(c, e.getParent());
		assertEquals("k", e.getKey());
		assertSame(data, e.getData());
	}

	@Test
	public void testL20_filteredView() {
		CodexCategory cat = new CodexCategory("all");
		CodexEntry alpha = new CodexEntry("Alpha", "ship", "a", "a", null);
		CodexEntry beta = new CodexEntry("Beta", "weapon", "b", "b", null);
		CodexEntry gamma = new CodexEntry("Gamma", "station", "g", "g", null);
		cat.addEntry(alpha);
		cat.addEntry(beta);
		cat.addEntry(gamma);
		// With no filters, the filtered view is the stored list itself, not a copy.
		assertSame(cat.getEntries(), cat.getFilteredEntries());

		cat.addFilter(filter("ship", null, true, 0));
		cat.addFilter(filter("weapon", null, true, 0));
		// Two required filters in the same group act as either-or: ship Alpha and weapon Beta both
		// pass, station Gamma does not.
		assertEquals(Arrays.asList(alpha, beta), cat.getFilteredEntries());

		cat.addFilter(filter(null, "B", true, 1));
		// A filter in a second group narrows that result further, leaving only the name that
		// starts with B.
		assertEquals(Arrays.asList(beta), cat.getFilteredEntries());
		cat.addFilter(filter(null, "G", true, 2));
		assertEquals(Arrays.asList(beta), cat.getFilteredEntries());
		assertEquals(3, cat.getEntries().size());

		CodexCategory other = new CodexCategory("other");
		other.addEntry(alpha);
		other.addSubcategory(new CodexCategory("sub"));
		other.addFilter(filter("ship", null, false, 0));
		// A category whose only filter is not required shows no entries and no subcategories, even
		// though Alpha is a ship.
		assertTrue(other.getFilteredEntries().isEmpty());
		assertTrue(other.getFilteredSubcategories().isEmpty());
	}
}
