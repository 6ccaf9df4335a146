/*
 * Calls CBMenuAct.initHook for every message it receives, whatever its code or payload.
 */
package com.brisatro.colorball;

import android.os.Handler;
import android.os.Message;

final class MenuHandler extends Handler {
	final CBMenuAct activity;
	
	MenuHandler(final CBMenuAct cBMenuAct) {
		activity = cBMenuAct;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		CBMenuAct.initHook();
	}
}
