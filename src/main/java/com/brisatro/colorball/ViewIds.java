/*
 * Maps each view resource to a constant for findViewById. The ids come from several layouts, so a
 * lookup finds a view only when the current layout contains it, and returns null otherwise.
 */
package com.brisatro.colorball;

/**
 * View ids, as aapt builds them from the layouts in res/layout.
 */
public final class ViewIds {
	public static final int levelTitle = R.id.levelTitle;
	public static final int infoView = R.id.infoView;
	public static final int nextBallView1 = R.id.nextBallView1;
	public static final int nextBallView2 = R.id.nextBallView2;
	public static final int nextBallView3 = R.id.nextBallView3;
	public static final int boardView = R.id.boardView;
	public static final int checkinButton = R.id.checkinButton;
	public static final int sectionTitle = R.id.sectionTitle;
	public static final int rankColumn = R.id.rankColumn;
	public static final int nameColumn = R.id.nameColumn;
	public static final int dateColumn = R.id.dateColumn;
	public static final int scoreColumn = R.id.scoreColumn;
	public static final int scoreText = R.id.scoreText;
	public static final int nameEdit = R.id.nameEdit;
	public static final int listContainer = R.id.listContainer;
	public static final int showDialogButton = R.id.showDialogButton;
	public static final int nameField = R.id.nameField;
	public static final int emailField = R.id.emailField;
	/**
	 * The menu buttons that CBMenuAct wires in onCreate run from here through storeButton.
	 */
	public static final int resumeButton = R.id.resumeButton;
	public static final int level4Button = R.id.level4Button;
	public static final int level5Button = R.id.level5Button;
	public static final int level6Button = R.id.level6Button;
	public static final int historyButton = R.id.historyButton;
	public static final int settingsButton = R.id.settingsButton;
	public static final int leaderboardButton = R.id.leaderboardButton;
	public static final int menuCheckinButton = R.id.menuCheckinButton;
	public static final int storeButton = R.id.storeButton;
	public static final int scoreTitle = R.id.scoreTitle;
	public static final int loginButton = R.id.loginButton;
	public static final int scoreloopPanel = R.id.scoreloopPanel;
	/**
	 * There are three score views, one each for modes 0 to 2.
	 */
	public static final int mode0Scores = R.id.mode0Scores;
	public static final int mode1Scores = R.id.mode1Scores;
	public static final int mode2Scores = R.id.mode2Scores;
	public static final int scoreloopDisabledPanel = R.id.scoreloopDisabledPanel;
}
