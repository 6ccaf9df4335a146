package com.brisatro.colorball;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Menu button: calls FlurryAgent.a with "settings", then opens SettingsAct.
 */
final class SettingsOpenListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	SettingsOpenListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View view) {
		FlurryAgent.a("settings");
		final Intent intent = new Intent(activity, SettingsAct.class);
		activity.startActivity(intent);
	}
}
