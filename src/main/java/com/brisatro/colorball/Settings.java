/*
 * A plain holder of the user's option flags, filled from shared preferences by load. Calling load
 * again rereads every stored flag and overwrites the earlier values.
 */
package com.brisatro.colorball;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The flags that the screens read, stored in ColorBallConfig under the keys that SettingsAct and
 * LeaderboardAct write. Defaults match SettingsAct's checkboxes.
 */
public final class Settings {
	public boolean fullScreen;
	public boolean keepScreen;
	public boolean cancelMove;
	public boolean confirmDest;
	public boolean confirmStep;
	public boolean hasLicense;
	public boolean scoreloopEnabled;

	/**
	 * A missing key takes the second argument as its default. A fresh install therefore has
	 * keepScreen and cancelMove on and the other flags off.
	 */
	final void load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ColorBallConfig", Context.MODE_PRIVATE);
		fullScreen = prefs.getBoolean("isfullscreen", false);
		keepScreen = prefs.getBoolean("iskeepscreen", true);
		cancelMove = prefs.getBoolean("iscancelmove", true);
		confirmDest = prefs.getBoolean("isconfirmdest", false);
		confirmStep = prefs.getBoolean("isconfirmstep", false);
		// hasLicense is not read back: only a passed licence check may set it.
		scoreloopEnabled = prefs.getBoolean("enablescoreloop", false);
	}
}
