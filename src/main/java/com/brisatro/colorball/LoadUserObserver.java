/*
 * Callback for the Scoreloop user load started by LeaderboardAct.syncUser. On success it stores
 * the user's login and email in ColorBallConfig, where LoginDialogClickListener reads them to
 * prefill its fields. Success and failure both hide the progress and send the stored code to the
 * activity's handler, so the next step runs either way.
 */
package com.brisatro.colorball;

import android.content.Context;
import android.content.SharedPreferences;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

final class LoadUserObserver implements RequestControllerObserver {
	final LeaderboardAct activity;
	/**
	 * The message code to send when done, such as 4 to load scores or 6 to submit history scores.
	 */
	private final int mode;
	
	LoadUserObserver(final LeaderboardAct leaderboardAct, final int mode) {
		activity = leaderboardAct;
		this.mode = mode;
	}
	
	@Override
	public final void requestControllerDidFail(final RequestController requestController, final Exception exception) {
		activity.hideProgress();
		activity.handler.sendEmptyMessage(mode);
	}
	
	@Override
	public final void requestControllerDidReceiveResponse(final RequestController requestController) {
		final User user = ((UserController)requestController).getUser();
		final String login = user.getLogin();
		final String email = user.getEmailAddress();
		final SharedPreferences.Editor editor = activity.getSharedPreferences("ColorBallConfig", Context.MODE_PRIVATE).edit();
		// A null value skips the write, which keeps any earlier stored name or email.
		if (login != null) {
			editor.putString("slusername", login);
		}
		if (email != null) {
			editor.putString("sluseremail", email);
		}
		editor.commit();
		activity.hideProgress();
		activity.handler.sendEmptyMessage(mode);
	}
}
