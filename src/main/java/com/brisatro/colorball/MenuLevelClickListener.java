/*
 * Turns a menu button click into a launch of activity.nextActivity. The resume button passes
 * operate=resume; the three level buttons pass operate=create and a level code. Nothing starts
 * while nextActivity is null, or when another view is clicked.
 */
package com.brisatro.colorball;

import android.content.Intent;
import android.view.View;

final class MenuLevelClickListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	MenuLevelClickListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View view) {
		final int bid = view.getId();
		// The value is 16 when flagEnabled is false and is ORed into the level: level 5 becomes 5
		// | 16 = 21, and with flagEnabled it stays 5.
		final int performLimit = (activity.flagEnabled ? 0 : 16);
		if (activity.nextActivity != null) {
			Intent intent;
			if (bid == ViewIds.resumeButton) {
				intent = new Intent(activity, activity.nextActivity);
				intent.putExtra("operate", "resume");
				activity.startActivity(intent);
			} else if (bid == ViewIds.level4Button) {
				intent = new Intent(activity, activity.nextActivity);
				intent.putExtra("operate", "create");
				intent.putExtra("level", 4 | performLimit);
				activity.startActivity(intent);
			} else if (bid == ViewIds.level5Button) {
				intent = new Intent(activity, activity.nextActivity);
				intent.putExtra("operate", "create");
				intent.putExtra("level", 5 | performLimit);
				activity.startActivity(intent);
			} else if (bid == ViewIds.level6Button) {
				intent = new Intent(activity, activity.nextActivity);
				intent.putExtra("operate", "create");
				intent.putExtra("level", 6 | performLimit);
				activity.startActivity(intent);
			}
		}
	}
}
