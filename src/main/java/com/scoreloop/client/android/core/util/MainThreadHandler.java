/*
 * Bound to the main looper whatever thread posts to it, so request callbacks always run on the UI
 * thread.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.scoreloop.client.android.core.request.Request;
import com.scoreloop.client.android.core.request.RequestOutcome;

// Receives RequestThread's outcomes: 1 completed, 2 interrupted, 3 failed, 4 finished before its turn.
// An outcome is applied only to a request that is not yet finished, so a cancel stays.
public final class MainThreadHandler extends Handler {

	public MainThreadHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message message) {
		RequestOutcome outcome = (RequestOutcome) message.obj;
		Request request = outcome.request;
		boolean open = !request.isFinished();
		if (open && message.what == 1) {
			request.complete(outcome.result);
		} else if (open && (message.what == 2 || message.what == 3)) {
			request.fail(outcome.error);
		}
		// The callback runs for every outcome, including code 4, an unknown code, or a request
		// that was already finished.
		request.getCallback().onRequestDone(request);
	}
}
