/*
 * Keeps the menu's action button disabled and rechecks the license every 100 ms; once it is
 * licensed, it enables the button and stops reposting itself.
 */
package com.brisatro.colorball;

final class MenuButtonUpdater implements Runnable {
	final CBMenuAct activity;
	
	MenuButtonUpdater(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void run() {
		if (activity.licenseManager.isLicensed()) {
			((CBMenuAct)activity).actionButton.setEnabled(true);
		} else {
			((CBMenuAct)activity).actionButton.setEnabled(false);
			activity.handler.postDelayed(this, 100L);
		}
	}
}
