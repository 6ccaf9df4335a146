/*
 * Screen that shows the Scoreloop leaderboards and offers a login dialog. onResume either shows
 * the disabled panel or calls syncUser(4). The user load, whether it succeeds or fails, then posts
 * message 4 to LeaderboardHandler, which requests the top scores for modes 0 to 5 through
 * loadScores and renders each reply. All requests share one progress dialog: showProgress creates
 * it lazily and hideProgress dismisses and drops it, so the first reply to arrive closes it.
 * Display and Scoreloop flags come from the shared GameHolder instance.
 */
package com.brisatro.colorball;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;

public class LeaderboardAct extends Activity {
	ColorBallApp app = null;
	private Settings settings = GameHolder.instance;
	LayoutInflater inflater = null;
	AlertDialog loginDialog = null;
	private Dialog progressDialog = null;
	Handler handler = new LeaderboardHandler(this);
	
	/**
	 * Shows the progress dialog and loads the current Scoreloop user. LoadUserObserver, or the
	 * catch block if the controller cannot be set up, hides the progress and sends operation as an
	 * empty message. Callers therefore get their follow-up step whether or not the load works: 4
	 * leads to loading scores and 6 to submitting history scores.
	 */
	final void syncUser(final int operation) {
		showProgress();
		try {
			final LoadUserObserver observer = new LoadUserObserver(this, operation);
			final UserController userController = new UserController(observer);
			userController.loadUser();
		} catch (Exception e) {
			hideProgress();
			handler.sendEmptyMessage(operation);
		}
	}
	
	/**
	 * Requests a range of 10 scores starting at rank 1 for one mode. A setup failure is reported
	 * through the observer's own failure callback with a null controller, so errors take the same
	 * path as failed replies.
	 */
	static void loadScores(final int mode, final RequestControllerObserver observer) {
		try {
			final ScoresController scoresController = new ScoresController(observer);
			scoresController.setRangeLength(10);
			scoresController.setMode(mode);
			scoresController.loadRangeAtRank(1);
		} catch (Exception e) {
			observer.requestControllerDidFail(null, e);
		}
	}
	
	/**
	 * Builds the non-cancelable dialog only when none is held, and shows it only when it is not
	 * already showing. Repeated calls from several requests therefore never stack dialogs.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new Dialog(this, StyleResources.dialogTheme);
			progressDialog.setContentView(LayoutIds.progress);
			progressDialog.setCancelable(false);
			progressDialog.setTitle(null);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * Does nothing when no dialog is held. Clearing the reference makes the next showProgress
	 * build a fresh dialog.
	 */
	public final void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (settings.fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.leaderboard);
		app = (ColorBallApp) getApplication();
		inflater = LayoutInflater.from(this);
		findViewById(ViewIds.loginButton).setOnClickListener(new LoginDialogClickListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes any progress dialog so it is not left open over a paused screen.
		hideProgress();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Scoreloop terms already accepted: enable Scoreloop and persist all settings
		if (!settings.scoreloopEnabled) {
			final SharedPreferences prefs = getSharedPreferences("com.scoreloop.terms_and_conditions", MODE_PRIVATE);
			if (prefs.contains("version")) {
				settings.scoreloopEnabled = true;
				final SharedPreferences.Editor editor = getSharedPreferences("ColorBallConfig", MODE_PRIVATE).edit();
				editor.putBoolean("isfullscreen", settings.fullScreen);
				editor.putBoolean("iskeepscreen", settings.keepScreen);
				editor.putBoolean("iscancelmove", settings.cancelMove);
				editor.putBoolean("isconfirmdest", settings.confirmDest);
				editor.putBoolean("isconfirmstep", settings.confirmStep);
				editor.putBoolean("haslicense", settings.hasLicense);
				editor.putBoolean("enablescoreloop", settings.scoreloopEnabled);
				// commit writes synchronously, so the enabled flag is stored before the user sync
				// below begins.
				editor.commit();
			}
		}
		if (settings.scoreloopEnabled) {
			// The sync ends by sending message 4, which starts the score loads; the panel is shown
			// at once, before any scores arrive.
			syncUser(4);
			findViewById(ViewIds.scoreloopPanel).setVisibility(View.VISIBLE);
			findViewById(ViewIds.scoreloopDisabledPanel).setVisibility(View.GONE);
		} else {
			findViewById(ViewIds.scoreloopPanel).setVisibility(View.GONE);
			findViewById(ViewIds.scoreloopDisabledPanel).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// Drops the reference even when the dialog was not showing, so the next login click builds
		// a new dialog.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		loginDialog = null;
	}
}
