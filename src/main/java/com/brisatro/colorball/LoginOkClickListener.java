/*
 * Handles OK in the login dialog. An empty name skips the update and calls syncUser(6), which
 * reloads the user and then submits history scores. Otherwise the session user gets the typed
 * login and email and is submitted, and SubmitUserObserver stores the values and submits history
 * scores on success. A setup exception hides the progress and shows a failure toast.
 */
package com.brisatro.colorball;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

final class LoginOkClickListener implements DialogInterface.OnClickListener {
	final LoginDialogClickListener parent;
	private final EditText nameField, emailField;
	
	LoginOkClickListener(final LoginDialogClickListener loginDialogClickListener, final EditText nameField, final EditText emailField) {
		parent = loginDialogClickListener;
		this.nameField = nameField;
		this.emailField = emailField;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String userNameText = nameField.getText().toString();
		final String userEmailText = emailField.getText().toString();
		final LeaderboardAct activity = parent.activity;
		// Only a zero-length name counts as empty, so a name made only of spaces is still
		// submitted.
		if (TextUtils.isEmpty(userNameText)) {
			activity.syncUser(6);
		} else {
			activity.showProgress();
			try {
				final User user = Session.getCurrentSession().getUser();
				user.setLogin(userNameText);
				if (userEmailText != null) {
					user.setEmailAddress(userEmailText);
				}
				final SubmitUserObserver observer = new SubmitUserObserver(activity, userNameText, userEmailText);
				final UserController userController = new UserController(observer);
				userController.setUser(user);
				userController.submitUser();
			} catch (Exception e) {
				activity.hideProgress();
				Toast.makeText(activity, StringIds.submitUserFailed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
