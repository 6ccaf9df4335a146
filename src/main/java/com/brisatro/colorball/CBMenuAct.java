/*
 * Builds the menu screen, gives every button a listener object that receives this activity, and
 * queues start-up work on MenuHandler. The empty message is sent before the runnable is posted, so
 * the handler gets the message first and MenuButtonUpdater runs after it. Both run on the main
 * thread once onCreate returns. A Flurry session is opened in onStart and closed in the matching
 * onStop.
 */
package com.brisatro.colorball;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.vending.licensing.LicenseManager;
import com.flurry.android.FlurryAgent;
import com.telbedex.base.ChannelRegistry;
import com.telbedex.base.ChannelState;

/**
 * The launcher: the level buttons, resume, and the buttons that open history, settings, the
 * leaderboard, the check-in and the store.
 */
public class CBMenuAct extends Activity {
	Class nextActivity = GameAct.class;
	boolean flagEnabled = false;
	MenuHandler handler;
	LicenseManager licenseManager;
	View actionButton;
	/**
	 * This is the shared channel record. It may still be unfilled when read, because ChannelThread
	 * fills it on its own thread.
	 */
	ChannelState storeChecker = ChannelRegistry.state;
	private View resumeButton;

	/**
	 * Runs for each message that MenuHandler gets: clears the shared SaveBuffer.
	 */
	static void initHook() {
		SaveBuffer.clearBuffer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.menuLayout);
		// Copied once at creation, so a later licence change is not seen by this instance.
		flagEnabled = GameHolder.instance.hasLicense;
		licenseManager = new LicenseManager(this);
		handler = new MenuHandler(this);
		final MenuLevelClickListener levelListener = new MenuLevelClickListener(this);
		resumeButton = findViewById(ViewIds.resumeButton);
		resumeButton.setOnClickListener(levelListener);
		findViewById(ViewIds.level4Button).setOnClickListener(levelListener);
		findViewById(ViewIds.level5Button).setOnClickListener(levelListener);
		findViewById(ViewIds.level6Button).setOnClickListener(levelListener);
		findViewById(ViewIds.historyButton).setOnClickListener(new HistoryOpenListener(this));
		findViewById(ViewIds.settingsButton).setOnClickListener(new SettingsOpenListener(this));
		findViewById(ViewIds.leaderboardButton).setOnClickListener(new LeaderboardOpenListener(this));
		actionButton = findViewById(ViewIds.menuCheckinButton);
		actionButton.setOnClickListener(new HeyzapCheckinListener(this));
		findViewById(ViewIds.storeButton).setOnClickListener(new StoreClickListener(this));
		handler.sendEmptyMessage(0);
		handler.post(new MenuButtonUpdater(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume shows only when there is a game: in memory, or saved by an earlier process.
		final boolean canResume = GameBoard.getInstance().isActive() || getFileStreamPath("gamesave.dat").exists();
		// GONE rather than INVISIBLE lets the layout close the gap the button leaves.
		resumeButton.setVisibility(canResume ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
