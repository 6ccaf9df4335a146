// Stand-in for the analytics agent's client library: it logs the sessions and events it is given
// instead of sending them to the analytics service.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/**
	 * Ignores apiKey and only logs, unlike the real agent, which reports sessions to its service.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end: " + context.getClass().getSimpleName());
	}

	public static void logEvent(String event) {
		Log.i(TAG, "event: " + event);
	}
}
