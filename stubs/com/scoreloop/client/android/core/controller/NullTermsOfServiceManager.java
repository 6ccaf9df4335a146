// Stand-in for the leaderboard service's terms-of-service manager that asks nothing.
package com.scoreloop.client.android.core.controller;

public class NullTermsOfServiceManager {
}
