/*
 * Callback for the user submit started by LoginOkClickListener; it holds the login and email that
 * were sent. On success it stores them under slusername and sluseremail in ColorBallConfig, hides
 * the progress and submits history scores through the app. On failure it only hides the progress
 * and shows a toast, leaving stored values unchanged.
 */
package com.brisatro.colorball;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

final class SubmitUserObserver implements RequestControllerObserver {
	final LeaderboardAct activity;
	private final String login;
	private final String email;
	
	SubmitUserObserver(final LeaderboardAct leaderboardAct, final String login, final String email) {
		activity = leaderboardAct;
		this.login = login;
		this.email = email;
	}
	
	@Override
	public final void requestControllerDidFail(final RequestController requestController, final Exception exception) {
		activity.hideProgress();
		Toast.makeText(activity, StringIds.submitUserFailed, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void requestControllerDidReceiveResponse(final RequestController requestController) {
		final SharedPreferences.Editor editor = activity.getSharedPreferences("ColorBallConfig", Context.MODE_PRIVATE).edit();
		// A null value skips the write, which keeps whatever was stored before.
		if (login != null) {
			editor.putString("slusername", login);
		}
		if (email != null) {
			editor.putString("sluseremail", email);
		}
		editor.commit();
		activity.hideProgress();
		activity.app.submitHistoryScores();
	}
}
