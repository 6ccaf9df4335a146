/*
 * Shows a confirmation dialog and keeps it in activity.dialog. Its positive button runs
 * ClearBoardListener with this listener and the tapped view, and its negative button only closes
 * the dialog.
 */
package com.brisatro.colorball;

import android.app.AlertDialog;
import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

	final HistoryAct activity;

	ShowDialogClickListener(HistoryAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dialog = new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info).setTitle(StringIds.confirmTitle).setMessage(StringIds.confirmMessage)
				.setPositiveButton(StringIds.confirmButton, new ClearBoardListener(this, v)).setNegativeButton(StringIds.cancelButton, null).create();
		activity.dialog.show();
	}
}
