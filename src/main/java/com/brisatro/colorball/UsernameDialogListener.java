/*
 * When the name dialog is confirmed, hides the keyboard and takes the typed name. It stores the
 * name as the last user name in preferences, on the activity and in the app's history, and then
 * saves that history.
 */
package com.brisatro.colorball;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

final class UsernameDialogListener implements DialogInterface.OnClickListener {

	private final EditText input;
	
	final GameAct activity;

	UsernameDialogListener(GameAct activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		input.setInputType(InputType.TYPE_NULL);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		String newUsername = input.getText().toString();
		// The comparison ignores case, so changing only the case, such as sam to Sam, stores
		// nothing.
		if (!newUsername.equalsIgnoreCase(activity.lastUserName)) {
			// save username
			SharedPreferences config = activity.getSharedPreferences("ColorBallConfig", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = config.edit();
			editor.putString("lastusername", newUsername);
			editor.commit();

			// update username
			activity.lastUserName = newUsername;
			activity.app.history.setLastName(newUsername);
			activity.app.saveHistory();
		}
	}
}
