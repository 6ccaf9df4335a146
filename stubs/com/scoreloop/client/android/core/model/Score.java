// Stand-in for the leaderboard service's score model: a result in a mode, by a user.
package com.scoreloop.client.android.core.model;

public class Score {
	private final Double result;
	private Integer mode;
	private User user;

	public Score(Double result) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
