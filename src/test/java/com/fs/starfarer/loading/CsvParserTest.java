/*
 * Parses CSV text into a JSONArray of row objects keyed by the header line, covering quoting,
 * skipped lines, ragged rows and unbalanced quotes.
 */
package com.fs.starfarer.loading;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

public class CsvParserTest {

	@Test
	public void testL03_parseCsv() throws JSONException {
		// Inside quotes a comma is literal and a doubled quote becomes one quote, giving x,"y".
		JSONArray rows = CsvParser.parseCsv("id,name\na,\"x,\"\"y\"\"\"");
		assertEquals(1, rows.length());
		assertEquals("a", rows.getJSONObject(0).getString("id"));
		assertEquals("x,\"y\"", rows.getJSONObject(0).getString("name"));

		// The "#" row and the blank line are skipped, the extra third column is dropped, and the
		// short row "c" simply has no name key.
		rows = CsvParser.parseCsv("id,name\r\n#c,1\r\n\r\nb,2,extra\r\nc\r\n");
		assertEquals(2, rows.length());
		assertEquals("b", rows.getJSONObject(0).getString("id"));
		assertEquals("2", rows.getJSONObject(0).getString("name"));
		assertEquals(2, rows.getJSONObject(0).length());
		assertEquals("c", rows.getJSONObject(1).getString("id"));
		assertFalse(rows.getJSONObject(1).has("name"));

		// A header with no data lines yields zero rows.
		assertEquals(0, CsvParser.parseCsv("id").length());
	}

	@Test
	public void testL03_unclosedQuoteThrows() {
		try {
			CsvParser.parseCsv("id\n\"abc\n");
			fail();
		} catch (JSONException e) {
			assertTrue(e.getMessage().startsWith("Mismatched quotes"));
		}
	}

	@Test
	public void testL03_emptyQuotedField() throws JSONException {
		// An empty quoted field reads as the empty string, and tripled quotes around q keep one
		// quote on each side.
		JSONArray rows = CsvParser.parseCsv("id,name,q\n\"\",b,\"\"\"q\"\"\"\n");
		assertEquals("", rows.getJSONObject(0).getString("id"));
		assertEquals("b", rows.getJSONObject(0).getString("name"));
		assertEquals("\"q\"", rows.getJSONObject(0).getString("q"));
	}
}
