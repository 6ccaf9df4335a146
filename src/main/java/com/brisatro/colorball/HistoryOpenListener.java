/*
 * Click handler held by the menu activity. The activity serves as the Context of the explicit
 * Intent and also starts it.
 */
package com.brisatro.colorball;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Menu button: logs the event "history", then opens HistoryAct.
 */
final class HistoryOpenListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	HistoryOpenListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View view) {
		// Because the event is logged first, it is recorded even if starting the activity throws.
		FlurryAgent.logEvent("history");
		final Intent intent = new Intent(activity, HistoryAct.class);
		activity.startActivity(intent);
	}
}
