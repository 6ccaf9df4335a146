package com.brisatro.colorball;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Menu button: calls FlurryAgent.a with "leaderboard", then opens LeaderboardAct.
 */
final class LeaderboardOpenListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	LeaderboardOpenListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View view) {
		FlurryAgent.a("leaderboard");
		final Intent intent = new Intent(activity, LeaderboardAct.class);
		activity.startActivity(intent);
	}
}
