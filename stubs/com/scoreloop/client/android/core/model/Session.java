// Stand-in for the leaderboard service's session: the one session of this process, with the
// device's user as the client edits it.
package com.scoreloop.client.android.core.model;

public class Session {
	private static final Session currentSession = new Session();
	private final User user = new User();

	public static Session getCurrentSession() {
		return currentSession;
	}

	public User getUser() {
		return user;
	}
}
