/*
 * Dialog button handler that sends message 17 to the game's loop handler first, then clears the
 * paused flag.
 */
package com.brisatro.colorball;

import android.content.DialogInterface;

final class ResumeDialogListener implements DialogInterface.OnClickListener {
	final GameAct activity;
	
	ResumeDialogListener(final GameAct gameAct) {
		activity = gameAct;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.loopHandler.sendEmptyMessage(17);
		activity.paused = false;
	}
}
