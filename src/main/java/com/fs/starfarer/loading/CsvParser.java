/*
 * Turns CSV text into a JSON array of objects, one per data row, keyed by the header names. The
 * first line gives the headers; the rest runs through a character-by-character state machine that
 * tracks quoting, so commas and line breaks inside quotes stay in the value. For the data line
 * a,"x,""y""" under headers id,name the result is id "a" and name x,"y".
 */
package com.fs.starfarer.loading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsvParser {
	
	public static JSONArray parseCsv(String text) throws JSONException {
		JSONArray result = new JSONArray();
		
		text = text.replaceAll("\r\n", "\n");
				
		List<String> columns = new ArrayList<String>();
		String headersPart;
		StringBuffer buffer = null;
		StringBuffer lastQuote;
		String dataPart;		
		int col;
		
		int index = text.indexOf("\n");
		// Text with no line break, or nothing after the first one, gives an empty array.
		if (index == -1 || text.length() <= index + 1) return result;
		headersPart = text.substring(0, index);
		// A trailing line break is added so the last row is finished and stored like every other
		// row.
		dataPart = text.substring(index + 1) + "\n";
		// Headers are split on every comma, then one quote is trimmed from each end and doubled
		// quotes collapse to one.
		for (String header : headersPart.split(",")) {
			header = header.trim();
			if (header.startsWith("\"")) {
				header = header.substring(1);
			}
			if (header.endsWith("\"")) {
				header = header.substring(0, header.length() - 1);
			}
			columns.add(header.replaceAll("\"\"", "\""));
		}
		
		JSONObject obj = null;
		boolean inQuotes = false;
		ParseState state = ParseState.ROW_START;
		lastQuote = new StringBuffer();
		String lastRow = null;
		boolean shouldAdd = true;
		boolean commentRow = false;
		col = 0;
		for (index = 0; index < dataPart.length(); index++) {
			char c = dataPart.charAt(index);
			char next;
			if (index + 1 < dataPart.length()) {
				next = dataPart.charAt(index + 1);	
			} else {
				next = ' ';
			}
			
			if (state == ParseState.ROW_START) {
				// A row whose first character is # is parsed but never added.
				commentRow = c == '#';
				
				obj = new JSONObject();
				col = 0;
				// a line break right at the start of a row is an empty line and is not added
				shouldAdd = false;
				state = ParseState.COL_START;
			} else {
				shouldAdd = true;
			}
			
			if (state == ParseState.COL_START) {
				buffer = new StringBuffer();
				state = ParseState.IN_COLUMN;
			}
			
			if (state == ParseState.IN_COLUMN) {
				if (c == '"') {
					// Inside quotes, a doubled quote is stored as one quote and the second is
					// skipped; outside them, "" opens and closes an empty quoted value.
					if (inQuotes && next == '"') {
						buffer.append(c);
						lastQuote.append(c);
						index++;
					} else {
						inQuotes = !inQuotes;
						if (inQuotes) {
							// Restarts the text kept for the error message at each opening quote.
							lastQuote = new StringBuffer();
						}					
					}
				} else if (c == ',' || c == '\n') {
					if (inQuotes) {
						buffer.append(c);
						lastQuote.append(c);
					} else {
						// Values past the last header are dropped; rows with fewer values simply
						// lack the later keys.
						if (col < columns.size()) {
							obj.put(columns.get(col), buffer.toString());
						}
						
						if (c == ',') {
							col++;
							state = ParseState.COL_START;
						} else {
							if (shouldAdd && !commentRow) {
								result.put(obj);
								lastRow = obj.toString(2);
							}
							state = ParseState.ROW_START;
						}					
					}
				} else {
					buffer.append(c);
					lastQuote.append(c);
				}
			}
		}
		
		// An unclosed quote throws, quoting the text after the last opening quote and the last row
		// that was added.
		if (inQuotes) {
			throw new JSONException("Mismatched quotes in the string; last quote: [" 
						+ lastQuote + "], last added row:\n" + lastRow);
		}
		
		return result;
	}

	private enum ParseState {
		IN_COLUMN,
		ROW_START,
		COL_START,
	}
}
