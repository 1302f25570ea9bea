// Stand-in for the UI framework's time formatting: a timestamp in milliseconds as a clock time.
package com.fs.starfarer.ui.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormat {
	public static String formatTimestamp(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(timestamp));
	}
}
