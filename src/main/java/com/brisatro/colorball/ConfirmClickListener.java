package com.brisatro.colorball;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final GameAct activity;
	
	ConfirmClickListener(GameAct activity) {
		this.activity = activity;
	}

	/**
	 * Hands off to the board view's endMove; the dialog and button id are not used.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.boardView.endMove();
	}
}
