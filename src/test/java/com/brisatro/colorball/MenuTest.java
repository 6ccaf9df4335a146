/*
 * Checks the menu screen and its neighbours under Robolectric: CBMenuAct's buttons for the game at
 * each level and for the history, settings and leaderboard screens; the store button, whose intent
 * package depends on ChannelRegistry's background scan; GameAct's options menu and check-in
 * button; HistoryAct's sections and clearing; and SettingsAct's rows, stored and then applied by
 * GameAct. State that outlives a screen (the GameBoard singleton, app.history,
 * GameHolder.instance) is reset, or restarted through app.onCreate, to show what persists.
 */
package com.brisatro.colorball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telbedex.base.ChannelRegistry;
import com.telbedex.preference.CheckBoxItem;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final ColorBallApp app = (ColorBallApp) RuntimeEnvironment.getApplication();

	private static Intent clicked(Activity activity, int id) {
		// Clicks, runs what the click posted, and returns the next started intent, or null if
		// there is none.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTheMenuAndTheLevelButtonsStartTheGame() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launcher activity must be the menu.
		assertEquals(CBMenuAct.class.getName(), launch.getComponent().getClassName());
		// With no game in memory and no save yet, Resume stays hidden.
		GameBoard.getInstance().startNewGame(0);
		CBMenuAct menu = Robolectric.buildActivity(CBMenuAct.class, launch).setup().get();
		assertEquals(View.GONE, menu.findViewById(ViewIds.resumeButton).getVisibility());
		int[] buttons = { ViewIds.level4Button, ViewIds.level5Button, ViewIds.level6Button };
		for (int i = 0; i < 3; i++) {
			Intent game = clicked(menu, buttons[i]);
			assertEquals(GameAct.class.getName(), game.getComponent().getClassName());
			assertEquals("create", game.getStringExtra("operate"));
			// Level buttons 4, 5 and 6 send (4 + i) | 16; for example, the first sends 20.
			assertEquals((4 + i) | 16, game.getIntExtra("level", 0));
		}
		assertEquals(HistoryAct.class.getName(), clicked(menu, ViewIds.historyButton).getComponent().getClassName());
		assertEquals(SettingsAct.class.getName(), clicked(menu, ViewIds.settingsButton).getComponent().getClassName());
		assertEquals(LeaderboardAct.class.getName(), clicked(menu, ViewIds.leaderboardButton).getComponent().getClassName());
		// a game saved by an earlier process can be resumed
		new FileOutputStream(menu.getFileStreamPath("gamesave.dat")).close();
		menu = Robolectric.buildActivity(CBMenuAct.class, launch).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(ViewIds.resumeButton).getVisibility());
		assertEquals("resume", clicked(menu, ViewIds.resumeButton).getStringExtra("operate"));
	}

	@Test
	public void checkInAndTheStore() {
		CBMenuAct menu = Robolectric.buildActivity(CBMenuAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the licence server refuses, so the menu's check-in stays off
		assertFalse(menu.actionButton.isEnabled());
		Intent store = clicked(menu, ViewIds.storeButton);
		assertEquals("market://details?id=com.brisatro.colorballe", store.getDataString());
		// With no store app known, the intent names no package.
		assertNull(store.getPackage());
		// once the channel thread has found the store's app, its page opens there, even where the
		// manifest has no meta-data
		PackageInfo info = new PackageInfo();
		info.packageName = "com.lenovo.leos.appstore";
		shadowOf(app.getPackageManager()).installPackage(info);
		// metaData is cleared so the manifest yields no channel.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		// Forces ChannelRegistry to scan again from the start.
		ChannelRegistry.state.initialized = false;
		ChannelRegistry.start(app);
		// The scan runs on its own thread, so the click is retried up to 500 times until the
		// package appears.
		for (int i = 0; i < 500 && store.getPackage() == null; i++) {
			store = clicked(menu, ViewIds.storeButton);
		}
		assertEquals("com.lenovo.leos.appstore", store.getPackage());
		// the channel read at the app's start stays
		assertEquals("colorball", ChannelRegistry.state.channel);

		GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
		ShadowLog.clear();
		game.findViewById(ViewIds.checkinButton).performClick();
		String log = ShadowLog.getLogs().toString();
		assertTrue(log.contains("check-in") && log.contains("hzcheckin"));
	}

	@Test
	public void gameOptionsMenuRestartsAndOpensTheScreens() {
		GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
		Menu menu = new com.android.internal.view.menu.MenuBuilder(game);
		// Both menu callbacks run by hand on a framework MenuBuilder.
		game.onCreateOptionsMenu(menu);
		game.onPrepareOptionsMenu(menu);
		// Restart item 6 stays hidden until the game is finished.
		assertFalse(menu.findItem(6).isVisible());
		String[] screens = { HistoryAct.class.getName(), SettingsAct.class.getName(), LeaderboardAct.class.getName() };
		// Items 1 to 3 open history, settings and leaderboard, in that order.
		for (int id = 1; id <= 3; id++) {
			game.onOptionsItemSelected(menu.findItem(id));
			assertEquals(screens[id - 1], shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		}
		// a finished game offers the restart
		GameBoard.getInstance().startNewGame(0);
		game.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(6).isVisible());
	}

	@Test
	public void historyListsEachLevelAndClearEmptiesIt() {
		// Modes 4 and 6 give two sections, easy then hard.
		app.history.onFinishPuzzle(4, 0, 30, "Ann");
		app.history.onFinishPuzzle(6, 0, 70, "Bob");
		ActivityController<HistoryAct> controller = Robolectric.buildActivity(HistoryAct.class).setup();
		HistoryAct history = controller.get();
		assertEquals(2, history.listContainer.getChildCount());
		ViewGroup hard = (ViewGroup) history.listContainer.getChildAt(1);
		assertEquals(history.getString(StringIds.hardLabel), ((TextView) hard.findViewById(ViewIds.sectionTitle)).getText().toString());
		assertEquals(" 1", ((TextView) ((ViewGroup) hard.findViewById(ViewIds.rankColumn)).getChildAt(0)).getText().toString());
		assertEquals("Bob", ((TextView) ((ViewGroup) hard.findViewById(ViewIds.nameColumn)).getChildAt(0)).getText().toString());
		assertEquals("1970/01/01", ((TextView) ((ViewGroup) hard.findViewById(ViewIds.dateColumn)).getChildAt(0)).getText().toString());
		assertEquals("70", ((TextView) ((ViewGroup) hard.findViewById(ViewIds.scoreColumn)).getChildAt(0)).getText().toString());
		// with extended records, every section is named in full
		app.history.CreateExt();
		app.history.onFinishPuzzle(0x15, 0, 40, "Cy");
		history = Robolectric.buildActivity(HistoryAct.class).setup().get();
		assertEquals(3, history.listContainer.getChildCount());
		assertEquals(history.getString(StringIds.extMediumTitle), ((TextView) history.listContainer.getChildAt(2).findViewById(ViewIds.sectionTitle)).getText().toString());

		// Confirms clearing in the dialog.
		history.findViewById(ViewIds.showDialogButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, history.listContainer.getChildCount());
		// eic, hic and gh2's mic are all zero after clearing.
		assertEquals(0, app.history.eic + app.history.hic + app.history.gh2.mic);
		// and it stays cleared after a restart
		app.onCreate();
		assertEquals(0, app.history.hic + app.history.gh2.mic);
	}

	@Test
	public void settingsAreStoredAndApplied() {
		SettingsAct settings = Robolectric.buildActivity(SettingsAct.class).setup().get();
		ListView list = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0).findViewWithTag(null);
		list = findList(settings.getWindow().getDecorView());
		// Four rows; the checks below use row 0 for full screen, 1 for keep screen and 3 for
		// confirm step.
		assertEquals(4, list.getAdapter().getCount());
		CheckBoxItem keepScreen = (CheckBoxItem) list.getAdapter().getView(1, null, list);
		CheckBoxItem confirmStep = (CheckBoxItem) list.getAdapter().getView(3, null, list);
		// Keep screen starts checked.
		assertTrue(keepScreen.isChecked());
		// a recycled row of another setting is not reused
		assertEquals(keepScreen, list.getAdapter().getView(1, confirmStep, list));
		// Keep screen goes off through the item's own click, confirm step on through the list, and
		// full screen on through row 0.
		keepScreen.onClick();
		list.performItemClick(confirmStep, 3, 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertFalse(GameHolder.instance.keepScreen);
		assertTrue(GameHolder.instance.confirmStep && GameHolder.instance.fullScreen);
		// after a restart the stored values come back
		GameHolder.instance.confirmStep = false;
		app.onCreate();
		assertTrue(GameHolder.instance.confirmStep);
		assertFalse(GameHolder.instance.keepScreen);
		GameAct game = Robolectric.buildActivity(GameAct.class).setup().get();
		// GameAct applies the settings: the board is not kept on, and the window is full screen.
		assertFalse(game.boardView.getKeepScreenOn());
		assertTrue((game.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	/**
	 * Searches depth-first in child order for the first ListView; returns null if there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
