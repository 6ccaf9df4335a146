/*
 * On click, asks the menu's storeChecker to open a market page, passing the menu activity and the
 * package name given here.
 */
package com.brisatro.colorball;

import android.view.View;

final class StoreClickListener implements View.OnClickListener {
	final CBMenuAct activity;
	
	StoreClickListener(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.storeChecker.openMarket(activity, "lestore", "com.brisatro.colorballe");
	}
}
