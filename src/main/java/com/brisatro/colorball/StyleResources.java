/*
 * Exposes the ProgressDialog style id used for LeaderboardAct's progress dialog.
 */
package com.brisatro.colorball;

public final class StyleResources {
	public static final int dialogTheme = R.style.ProgressDialog;
}
