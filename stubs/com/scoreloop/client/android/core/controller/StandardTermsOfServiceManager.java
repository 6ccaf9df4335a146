// Stand-in for the leaderboard service's terms-of-service manager that asks the user to accept
// the terms.
package com.scoreloop.client.android.core.controller;

public class StandardTermsOfServiceManager {
}
