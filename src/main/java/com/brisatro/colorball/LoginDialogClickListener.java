/*
 * Opens the login dialog with fields prefilled from ColorBallConfig. The name is the stored
 * Scoreloop login or, when that is absent, the last username; the email is the stored Scoreloop
 * email. The dialog is kept in activity.loginDialog so onStop can dismiss it. OK passes both
 * fields to LoginOkClickListener, and Cancel only closes the dialog.
 */
package com.brisatro.colorball;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class LoginDialogClickListener implements View.OnClickListener {
	final LeaderboardAct activity;
	
	LoginDialogClickListener(final LeaderboardAct leaderboardAct) {
		activity = leaderboardAct;
	}
	
	@Override
	public final void onClick(final View view) {
		final View dialogView = activity.inflater.inflate(LayoutIds.loginDialog, null);
		final EditText nameField = (EditText)dialogView.findViewById(ViewIds.nameField);
		final EditText emailField = (EditText)dialogView.findViewById(ViewIds.emailField);
		final SharedPreferences preferences = activity.getSharedPreferences("ColorBallConfig", Context.MODE_PRIVATE);
		final String slName = preferences.getString("slusername", null);
		final String slEmail = preferences.getString("sluseremail", null);
		String displayName;
		if (slName != null) {
			displayName = slName;
		} else {
			displayName = preferences.getString("lastusername", null);
		} 
		if (displayName != null) {
			nameField.setText(displayName);
		}
		if (slEmail != null) {
			emailField.setText(slEmail);
		}
		// A new dialog is built on every click, so its fields always reflect the current stored
		// values.
		activity.loginDialog = new AlertDialog.Builder(activity)
		.setIcon(IconResources.icon)
		.setTitle(StringIds.loginTitle)
		.setView(dialogView)
		.setPositiveButton(StringIds.ok, new LoginOkClickListener(this, nameField, emailField))
		.setNegativeButton(StringIds.cancel, null).create();
		activity.loginDialog.show();
	}
}
