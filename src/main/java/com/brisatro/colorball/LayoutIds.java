/*
 * Names each layout resource for setContentView and inflation calls. The values are copied from
 * R.layout and change whenever the resources are rebuilt, so they must never be saved.
 */
package com.brisatro.colorball;

/**
 * Layout ids, as aapt builds them from res/layout.
 */
public final class LayoutIds {
	public static final int menuLayout = R.layout.menu;
	public static final int gameLayout = R.layout.game;
	public static final int nameInputLayout = R.layout.name_input;
	public static final int historyLayout = R.layout.history;
	public static final int sectionLayout = R.layout.section;
	public static final int rowLayout = R.layout.row;
	public static final int leaderboard = R.layout.leaderboard;
	public static final int progress = R.layout.progress;
	public static final int scoreBox = R.layout.score_box;
	public static final int scoreItem = R.layout.score_item;
	public static final int loginDialog = R.layout.login_dialog;
}
