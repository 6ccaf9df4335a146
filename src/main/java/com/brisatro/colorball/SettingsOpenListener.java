/*
 * Held by the menu activity, which serves as the Context of the explicit Intent and also starts
 * the settings screen.
 */
package com.brisatro.colorball;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;

/**
 * Menu button: logs the event "settings", then opens SettingsAct.
 */
final class SettingsOpenListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	SettingsOpenListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View view) {
		FlurryAgent.logEvent("settings");
		final Intent intent = new Intent(activity, SettingsAct.class);
		activity.startActivity(intent);
	}
}
