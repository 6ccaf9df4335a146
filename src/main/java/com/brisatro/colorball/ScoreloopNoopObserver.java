/*
 * Scoreloop request observer whose success and failure callbacks both do nothing, so a request
 * given this observer ends with no follow-up. It keeps a reference to the app.
 */
package com.brisatro.colorball;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

final class ScoreloopNoopObserver implements RequestControllerObserver {
	final ColorBallApp app;
	
	ScoreloopNoopObserver(final ColorBallApp colorBallApp) {
		this.app = colorBallApp;
	}
	
	@Override
	public final void requestControllerDidFail(final RequestController requestController, final Exception exception) {
	}
	
	@Override
	public final void requestControllerDidReceiveResponse(final RequestController requestController) {
	}
}
