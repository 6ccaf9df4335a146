/*
 * Dialog button handler that clears the game activity's paused flag and sends nothing to its loop
 * handler.
 */
package com.brisatro.colorball;

import android.content.DialogInterface;

final class PauseDismissListener implements DialogInterface.OnClickListener {
	final GameAct activity;
	
	PauseDismissListener(final GameAct gameAct) {
		activity = gameAct;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.paused = false;
	}
}
