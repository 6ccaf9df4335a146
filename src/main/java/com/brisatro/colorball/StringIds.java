/*
 * Gives each string resource a short constant for this package's screens. Every value is copied
 * from R.string, so it is a resource id to pass to getString or a widget, never the text itself.
 * The values change when the resources are rebuilt, so they must not be stored.
 */
package com.brisatro.colorball;

/**
 * String ids, as aapt builds them from res/values/strings.xml.
 */
public final class StringIds {
	/**
	 * These are the three labels populateMenu adds as items 1 to 3, in the same order as the
	 * screens in handleMenuAction.
	 */
	public static final int historyButton = R.string.historyButton;
	public static final int settingsButton = R.string.settingsButton;
	public static final int leaderboardButton = R.string.leaderboardButton;
	public static final int restartLabel = R.string.restartLabel;
	public static final int easyLabel = R.string.easyLabel;
	public static final int mediumLabel = R.string.mediumLabel;
	public static final int hardLabel = R.string.hardLabel;
	public static final int easyTitle = R.string.easyTitle;
	public static final int mediumTitle = R.string.mediumTitle;
	public static final int hardTitle = R.string.hardTitle;
	public static final int extEasyTitle = R.string.extEasyTitle;
	public static final int extMediumTitle = R.string.extMediumTitle;
	public static final int extHardTitle = R.string.extHardTitle;
	public static final int movesLabel = R.string.movesLabel;
	public static final int scoreLabel = R.string.scoreLabel;
	public static final int endMoveMessage = R.string.endMoveMessage;
	public static final int confirmTitle = R.string.confirmTitle;
	public static final int confirmMessage = R.string.confirmMessage;
	public static final int quitMessage = R.string.quitMessage;
	public static final int gameOverTitle = R.string.gameOverTitle;
	public static final int yesButton = R.string.yesButton;
	public static final int noButton = R.string.noButton;
	public static final int okButton = R.string.okButton;
	/**
	 * ok and cancel are separate resources from okButton and cancelButton, so each needs its own
	 * text and translation.
	 */
	public static final int ok = R.string.ok;
	public static final int cancel = R.string.cancel;
	public static final int confirmButton = R.string.confirmButton;
	public static final int cancelButton = R.string.cancelButton;
	/**
	 * Each option below has a title and two summaries, one for each state of its checkbox.
	 */
	public static final int fullScreenTitle = R.string.fullScreenTitle;
	public static final int fullScreenSummaryOn = R.string.fullScreenSummaryOn;
	public static final int fullScreenSummaryOff = R.string.fullScreenSummaryOff;
	public static final int keepScreenTitle = R.string.keepScreenTitle;
	public static final int keepScreenSummaryOn = R.string.keepScreenSummaryOn;
	public static final int keepScreenSummaryOff = R.string.keepScreenSummaryOff;
	public static final int cancelMoveTitle = R.string.cancelMoveTitle;
	public static final int cancelMoveSummaryOn = R.string.cancelMoveSummaryOn;
	public static final int cancelMoveSummaryOff = R.string.cancelMoveSummaryOff;
	public static final int confirmStepTitle = R.string.confirmStepTitle;
	public static final int confirmStepSummaryOn = R.string.confirmStepSummaryOn;
	public static final int confirmStepSummaryOff = R.string.confirmStepSummaryOff;
	public static final int loginTitle = R.string.loginTitle;
	public static final int loadScoresFailed = R.string.loadScoresFailed;
	public static final int submitUserFailed = R.string.submitUserFailed;
	/**
	 * One title per leaderboard mode. submitHistoryScores sends the basic tables as modes 0 to 2
	 * and the extended tables as modes 3 to 5.
	 */
	public static final int mode0Title = R.string.mode0Title;
	public static final int mode1Title = R.string.mode1Title;
	public static final int mode2Title = R.string.mode2Title;
	public static final int mode3Title = R.string.mode3Title;
	public static final int mode4Title = R.string.mode4Title;
	public static final int mode5Title = R.string.mode5Title;
}
