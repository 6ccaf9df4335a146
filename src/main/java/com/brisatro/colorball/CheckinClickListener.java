package com.brisatro.colorball;

import android.view.View;

final class CheckinClickListener implements View.OnClickListener {

	final GameAct activity;
	
	CheckinClickListener(GameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		com.heyzap.sdk.m.a(activity);
		com.flurry.android.FlurryAgent.b("hzcheckin");
	}
}
