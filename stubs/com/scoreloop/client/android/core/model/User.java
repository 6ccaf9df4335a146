// Stand-in for the leaderboard service's user model: a login and an e-mail address.
package com.scoreloop.client.android.core.model;

public class User {
	private String login;
	private String emailAddress;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
