// Stand-in for the leaderboard service's score submission: stores the score in its mode, by the
// device's user.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		score.setUser(storedUser);
		scoresOf(score.getMode()).add(score);
		answer(null);
	}
}
