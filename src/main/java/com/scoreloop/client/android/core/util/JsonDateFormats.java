/*
 * Two shared UTC formatters built once. Locale.US keeps digits and separators fixed whatever the
 * device language, and the trailing Z is matched as a literal character.
 */
package com.scoreloop.client.android.core.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

// The server's date forms, in UTC: a date and time, or a date alone.
final class JsonDateFormats {

	static final SimpleDateFormat primaryFormat = utc("yyyy-MM-dd'T'HH:mm:ss'Z'");
	static final SimpleDateFormat fallbackFormat = utc("yyyy-MM-dd");

	private static SimpleDateFormat utc(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
