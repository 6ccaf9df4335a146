// Stand-in for the leaderboard service's score tables: a range of one mode's scores, ranked by
// result from the highest.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoresController extends RequestController {
	private int rangeLength = 25;
	private int mode = 0;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setRangeLength(int rangeLength) {
		this.rangeLength = rangeLength;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public List<Score> getScores() {
		return scores;
	}

	/**
	 * Loads rangeLength scores from the given rank, 1 being the highest result.
	 */
	public void loadRangeAtRank(int rank) {
		final List<Score> ranked = new ArrayList<Score>(scoresOf(Integer.valueOf(mode)));
		Collections.sort(ranked, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return b.getResult().compareTo(a.getResult());
			}
		});
		final int from = Math.min(rank - 1, ranked.size());
		scores = new ArrayList<Score>(ranked.subList(from, Math.min(from + rangeLength, ranked.size())));
		answer(null);
	}
}
