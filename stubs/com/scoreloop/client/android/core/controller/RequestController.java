// Stand-in for the leaderboard service's client and server: instead of a server, it keeps, while
// the process lives, the device's user and the scores submitted in each mode, and answers the
// observer on the main thread after the call has returned.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class RequestController {
	// What the service stores: the device's user, and the scores of each mode.
	static final User storedUser = new User();
	static final HashMap<Integer, List<Score>> storedScores = new HashMap<Integer, List<Score>>();

	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	static List<Score> scoresOf(Integer mode) {
		List<Score> scores = storedScores.get(mode);
		if (scores == null) {
			scores = new ArrayList<Score>();
			storedScores.put(mode, scores);
		}
		return scores;
	}

	/**
	 * Answers the observer on the main thread: a failure when error is set, else the response.
	 */
	final void answer(final Exception error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (error != null) {
					observer.requestControllerDidFail(RequestController.this, error);
				} else {
					observer.requestControllerDidReceiveResponse(RequestController.this);
				}
			}
		});
	}
}
