/*
 * Click handler for a menu view: it passes the owning CBMenuAct to the Heyzap check-in call and
 * records the click with Flurry analytics.
 */
package com.brisatro.colorball;

import android.view.View;

import com.flurry.android.FlurryAgent;

final class HeyzapCheckinListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	HeyzapCheckinListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View v) {
		// The check-in comes first, then the "hzcheckin" event.
		com.heyzap.sdk.HeyzapLib.checkin(activity);
		FlurryAgent.logEvent("hzcheckin");
	}
}
