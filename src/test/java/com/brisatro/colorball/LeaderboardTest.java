/*
 * Runs LeaderboardAct against the score service's client library. Until the terms are stored as
 * accepted, only the disabled panel shows. A login through the dialog stores the user in
 * ColorBallConfig and submits the local history. The activity's handler fills one table per mode
 * from message 5, with the mode in arg1 and the scores in obj. Submissions are checked as a rise
 * in held counts, measured before and after.
 */
package com.brisatro.colorball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	private final ColorBallApp app = (ColorBallApp) RuntimeEnvironment.getApplication();
	/**
	 * The app's settings, where the screen records whether scores are on and who is logged in.
	 */
	private final SharedPreferences config = app.getSharedPreferences("ColorBallConfig", 0);

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private LeaderboardAct open() {
		// setup runs the activity up to resume; idle then lets the loads it posted finish.
		LeaderboardAct act = Robolectric.buildActivity(LeaderboardAct.class).setup().get();
		idle();
		return act;
	}

	private void acceptTerms() {
		// The test writes this entry as the accepted terms that the panel checks.
		app.getSharedPreferences("com.scoreloop.terms_and_conditions", 0).edit().putString("version", "1").commit();
	}

	private static String text(ViewGroup box, int column, int row) {
		// Each column is a ViewGroup holding one TextView per row.
		return ((TextView) ((ViewGroup) box.findViewById(column)).getChildAt(row)).getText().toString();
	}

	private void login(LeaderboardAct act, String name, String email) {
		// Opens loginDialog, fills both fields and submits.
		act.findViewById(ViewIds.loginButton).performClick();
		((EditText) act.loginDialog.findViewById(ViewIds.nameField)).setText(name);
		((EditText) act.loginDialog.findViewById(ViewIds.emailField)).setText(email);
		act.loginDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** How many times the service holds this result in the mode's table. */
	private static int held(int mode, int result) {
		ScoresController scores = new ScoresController(new ScoreloopNoopObserver(null));
		scores.setMode(mode);
		// 1000 entries from rank 1 cover everything the tests submit.
		scores.setRangeLength(1000);
		scores.loadRangeAtRank(1);
		int count = 0;
		for (Score score : scores.getScores()) {
			count += score.getResult().intValue() == result ? 1 : 0;
		}
		return count;
	}

	@Test
	public void disabledPanelUntilTheTermsAreAccepted() {
		LeaderboardAct act = open();
		assertEquals(View.VISIBLE, act.findViewById(ViewIds.scoreloopDisabledPanel).getVisibility());
		assertEquals(View.GONE, act.findViewById(ViewIds.scoreloopPanel).getVisibility());
		// No choice is stored while the terms stand unaccepted.
		assertFalse(config.contains("enablescoreloop"));
	}

	@Test
	public void acceptedTermsListTheTopTenOfEachMode() {
		acceptTerms();
		login(open(), "Zed", "zed@example.org");
		for (int i = 0; i < 12; i++) {
			// Twelve scores, 90000 to 90011; the top ten run from 90011 down to 90002.
			app.submitScore(0, 90000 + i);
		}
		app.submitScore(2, 95000);
		LeaderboardAct act = open();
		assertTrue(GameHolder.instance.scoreloopEnabled);
		// Both flags and the user name are stored after the accepted login.
		assertTrue(config.getBoolean("enablescoreloop", false) && config.getBoolean("iskeepscreen", false));
		assertEquals("Zed", config.getString("slusername", null));
		assertEquals(View.VISIBLE, act.findViewById(ViewIds.scoreloopPanel).getVisibility());
		ViewGroup easy = (ViewGroup) ((ViewGroup) act.findViewById(ViewIds.mode0Scores)).getChildAt(0);
		assertEquals(10, ((ViewGroup) easy.findViewById(ViewIds.rankColumn)).getChildCount());
		// Ranks are padded to two characters, so rank 1 reads " 1".
		assertEquals(" 1", text(easy, ViewIds.rankColumn, 0));
		assertEquals("Zed", text(easy, ViewIds.nameColumn, 0));
		assertEquals("90011", text(easy, ViewIds.scoreColumn, 0));
		assertEquals("10", text(easy, ViewIds.rankColumn, 9));
		assertEquals("90002", text(easy, ViewIds.scoreColumn, 9));
		ViewGroup hard = (ViewGroup) ((ViewGroup) act.findViewById(ViewIds.mode2Scores)).getChildAt(0);
		assertEquals("95000", text(hard, ViewIds.scoreColumn, 0));

		// a mode without a table, and an empty list, leave the tables as they are
		Message message = act.handler.obtainMessage(5, 3, 0, new ArrayList<Object>());
		act.handler.handleMessage(message);
		message = act.handler.obtainMessage(5, 0, 0, new ArrayList<Object>());
		act.handler.handleMessage(message);
		assertEquals(easy, ((ViewGroup) act.findViewById(ViewIds.mode0Scores)).getChildAt(0));
		ArrayList<Score> scores = new ArrayList<Score>();
		scores.add(new Score(Double.valueOf(1)));
		// Mode 4 with one score leaves the easy table's view as it was.
		act.handler.handleMessage(act.handler.obtainMessage(5, 4, 0, scores));
		assertEquals(easy, ((ViewGroup) act.findViewById(ViewIds.mode0Scores)).getChildAt(0));
	}

	@Test
	public void loginStoresTheUserAndSubmitsTheHistory() {
		// Results for game mode 5 and extended mode 0x16 wait to be submitted.
		app.history.onFinishPuzzle(5, 0, 4321, "me");
		app.history.CreateExt();
		app.history.onFinishPuzzle(0x16, 0, 1234, "me");
		LeaderboardAct act = open();
		// An invalid email is refused: a toast appears, and no user is stored.
		login(act, "Ann", "no address");
		assertEquals(act.getString(StringIds.submitUserFailed), ShadowToast.getTextOfLatestToast());
		assertNull(config.getString("slusername", null));
		// Counts before the good login; the checks below expect game mode 5 in service mode 1 and
		// 0x16 in service mode 5.
		int before = held(1, 4321);
		int extended = held(5, 1234);

		login(act, "Ann", "ann@example.org");
		assertEquals("Ann", config.getString("slusername", null));
		assertEquals("ann@example.org", config.getString("sluseremail", null));
		// Each history score is submitted once more.
		assertEquals(before + 1, held(1, 4321));
		assertEquals(extended + 1, held(5, 1234));

		// an empty name reloads the stored user and submits the history again
		config.edit().clear().commit();
		// The preferences were cleared first, so the returned name cannot come from them.
		login(act, "", "");
		assertEquals("Ann", config.getString("slusername", null));
		assertEquals(before + 2, held(1, 4321));
	}
}
