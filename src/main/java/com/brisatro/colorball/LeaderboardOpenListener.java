/*
 * Held by the menu activity, which serves as the Context of the explicit Intent and also launches
 * the leaderboard screen from it.
 */
package com.brisatro.colorball;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Menu button: logs the event "leaderboard", then opens LeaderboardAct.
 */
final class LeaderboardOpenListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	LeaderboardOpenListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View view) {
		FlurryAgent.logEvent("leaderboard");
		final Intent intent = new Intent(activity, LeaderboardAct.class);
		activity.startActivity(intent);
	}
}
