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
		// The Heyzap call comes first, then FlurryAgent.b with "hzcheckin".
		com.heyzap.sdk.m.a(activity);
		FlurryAgent.b("hzcheckin");
	}
}
