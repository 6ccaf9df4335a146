// Stand-in for the leaderboard service's user requests: loads and stores the device's user.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class UserController extends RequestController {
	private User user = Session.getCurrentSession().getUser();

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void loadUser() {
		user.setLogin(storedUser.getLogin());
		user.setEmailAddress(storedUser.getEmailAddress());
		answer(null);
	}

	/**
	 * Refuses an empty login and an e-mail address without '@'; stores nothing then.
	 */
	public void submitUser() {
		final String login = user.getLogin();
		final String email = user.getEmailAddress();
		if (login == null || login.length() == 0) {
			answer(new IllegalArgumentException("login is empty"));
		} else if (email != null && email.length() > 0 && email.indexOf('@') < 0) {
			answer(new IllegalArgumentException("invalid e-mail address"));
		} else {
			storedUser.setLogin(login);
			storedUser.setEmailAddress(email);
			answer(null);
		}
	}
}
