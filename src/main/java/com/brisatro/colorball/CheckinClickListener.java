/*
 * On a tap, runs the HeyzapLib check-in for the game activity and logs an hzcheckin analytics
 * event.
 */
package com.brisatro.colorball;

import android.view.View;

final class CheckinClickListener implements View.OnClickListener {

	final GameAct activity;
	
	CheckinClickListener(GameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		com.heyzap.sdk.HeyzapLib.checkin(activity);
		com.flurry.android.FlurryAgent.logEvent("hzcheckin");
	}
}
