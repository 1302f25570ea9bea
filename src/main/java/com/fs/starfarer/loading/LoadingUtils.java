/*
 * Static helpers for the spec loaders: reading JSON data files from the working directory and
 * reading values stored in them.
 */
package com.fs.starfarer.loading;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingUtils {

	/** Reads a game data file, by its path from the working directory, as one JSON object. */
	public static JSONObject loadJSON(String file) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
	}

	/**
	 * Reads a colour stored as [r, g, b] or [r, g, b, a] (0-255), either as a JSON array or, as in
	 * a CSV row, as the text of one. Alpha defaults to 255.
	 */
	public static Color getColor(JSONObject json, String key) throws JSONException {
		Object value = json.get(key);
		JSONArray arr = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
		int alpha = arr.length() > 3 ? arr.getInt(3) : 255;
		return new Color(arr.getInt(0), arr.getInt(1), arr.getInt(2), alpha);
	}

	/** Reads the JSON object in the file at this path. */
	public static JSONObject loadJSONFile(String path) throws IOException, JSONException {
		return loadJSON(path);
	}

	/** The paths of the files in this folder whose names end in "." + extension; none if it is missing. */
	public static List<String> listFiles(String dir, String extension) {
		List<String> result = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files == null) return result;
		Arrays.sort(files);
		for (File f : files) {
			if (f.isFile() && f.getName().endsWith("." + extension)) result.add(dir + "/" + f.getName());
		}
		return result;
	}

	/** Writes the text to the file at this path, first making its missing folders if asked to. */
	public static void writeTextFile(String text, String path, boolean makeDirs) throws IOException {
		File f = new File(path);
		if (makeDirs && f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
