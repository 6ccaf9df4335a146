/*
 * Drives the game screen through Robolectric. Each test opens GameAct with an operate and a level
 * extra, then steps the game loop's own looper in 100 ms ticks and the main looper after it, so
 * board changes made on the loop reach the views. All tests share the GameBoard singleton and
 * GameHolder.instance, so tests reset them (startNewGame, confirmStep back to false) and rig
 * boards by writing into getGrid() directly. Taps are sent as touch-up events at cell centres, and
 * dialogs are answered through their buttons.
 */
package com.brisatro.colorball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActTest {
	private ActivityController<GameAct> controller;
	private GameAct act;
	/**
	 * The singleton the activity plays on, so writes to its grid are seen by both the screen and
	 * the loop.
	 */
	private GameBoard game = GameBoard.getInstance();

	private void open(String operate, int level) {
		// Tears the previous activity down first, so two screens never drive the shared board at
		// once.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		Intent intent = new Intent().putExtra("operate", operate).putExtra("level", level);
		controller = Robolectric.buildActivity(GameAct.class, intent).setup();
		act = controller.get();
		// Runs what setup posted to the main thread before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the game loop run the given number of 100 ms ticks, then the screen's messages. */
	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			shadowOf(act.loopHandler.getLooper()).idleFor(Duration.ofMillis(100));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void tap(int row, int col) {
		// Cells are width/9 pixels square; for example, a 900-pixel board gives 100, and tap(4, 4)
		// lands at (450, 450).
		int size = act.boardView.getWidth() / 9;
		long now = SystemClock.uptimeMillis();
		// The tests rely on a single touch-up being enough to select a ball or aim it.
		act.boardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, col * size + size / 2, row * size + size / 2, 0));
		// The loop handles the tap first; the main looper then shows its result.
		shadowOf(act.loopHandler.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a dialog button and then the loop's pending message. */
	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(act.loopHandler.getLooper()).idle();
	}

	private void clearBoard() {
		for (int[] row : game.getGrid()) {
			java.util.Arrays.fill(row, 0);
		}
	}

	private int balls() {
		int count = 0;
		for (int[] row : game.getGrid()) {
			for (int cell : row) {
				count += cell == 0 ? 0 : 1;
			}
		}
		return count;
	}

	/** Starts an easy game whose balls drop on the first empty cells, and lets the three drop. */
	private void newGame() {
		// 0x14 is level 4 with the 0x10 bit, the same value the level loop below builds as level |
		// 0x10; three ticks let the three opening balls drop.
		open("create", 0x14);
		tick(3);
	}

	@Test
	public void newGameDropsThreeBallsAtEachLevel() {
		int[] labels = { StringIds.easyLabel, StringIds.mediumLabel, StringIds.hardLabel };
		// no finished game left by an earlier test
		game.startNewGame(0);
		for (int level = 4; level <= 6; level++) {
			open("create", level | 0x10);
			// Read before the drop: the first ball must land on (0, 0) in this colour.
			int next0 = game.getNextColor0();
			tick(3);
			assertEquals(next0, game.getBall(0, 0));
			assertTrue(game.getBall(0, 1) != 0 && game.getBall(0, 2) != 0);
			assertEquals(3, balls());
			assertEquals(GameBoard.STATE_NORMAL, game.getTurnState());
			assertEquals(act.getString(labels[level - 4]), ((TextView) act.findViewById(ViewIds.levelTitle)).getText().toString());
			assertEquals(act.getString(StringIds.movesLabel) + " 0", act.infoView.getText().toString());
			assertNotNull(((ImageView) act.findViewById(ViewIds.nextBallView3)).getDrawable());
		}
		// Without the 0x10 bit, the game still opens with three balls.
		open("create", 6);
		tick(3);
		assertEquals(3, balls());
	}

	@Test
	public void ballWalksAFreePathThenThreeBallsDrop() {
		newGame();
		int color = game.getBall(0, 0);
		tap(0, 0);
		// From (0,0) to (4,4) is eight orthogonal steps on this board, so nine ticks finish the
		// walk and leave the drop pending.
		tap(4, 4);
		tick(9);
		assertEquals(color, game.getBall(4, 4));
		assertEquals(0, game.getBall(0, 0));
		assertEquals(GameBoard.STATE_PLACING, game.getTurnState());
		tick(3);
		assertEquals(6, balls());
		assertEquals(GameBoard.STATE_NORMAL, game.getTurnState());

		// no free path: the toast, and the board stays
		clearBoard();
		game.getGrid()[0][0] = 1;
		// Walls (4,4) in on all four sides, so no path exists.
		game.getGrid()[3][4] = game.getGrid()[5][4] = game.getGrid()[4][3] = game.getGrid()[4][5] = 2;
		tap(0, 0);
		tap(4, 4);
		assertEquals(act.getString(StringIds.endMoveMessage), ShadowToast.getTextOfLatestToast());
		// An action of 0 means no loop action was started for the refused move.
		assertEquals(0, act.loopTask.action);
	}

	@Test
	public void fiveInALineVanishAndScoreWithoutADrop() {
		newGame();
		clearBoard();
		// Row 8 gets colour 3 in columns 0 to 3 and 5, leaving (8,4) empty for the ball coming
		// from (5,4).
		for (int col = 0; col < 4; col++) {
			game.getGrid()[8][col] = 3;
		}
		game.getGrid()[8][5] = 3;
		game.getGrid()[5][4] = 3;
		tap(5, 4);
		tap(8, 4);
		// Three path steps and one more tick reach the purge; nine ticks then clear the line.
		tick(4);
		assertEquals(GameBoard.STATE_PURGING, game.getTurnState());
		tick(9);
		assertEquals(0, balls());
		// Row 8 now holds six balls in columns 0 to 5, so the score is scoreTable[6].
		assertEquals(GameBoard.scoreTable[6], game.getScore());
		assertEquals(GameBoard.STATE_NORMAL, game.getTurnState());
		assertEquals(act.getString(StringIds.movesLabel) + " 15", act.infoView.getText().toString());

		// a drop that completes a line clears it too
		int color = game.getNextColor0();
		for (int row = 1; row < 5; row++) {
			game.getGrid()[row][row] = color;
		}
		game.placeBall();
		assertEquals(0, balls());
		assertEquals(25, game.getScore());
	}

	@Test
	public void confirmStepAsksBeforeAOneCellMove() {
		newGame();
		GameHolder.instance.confirmStep = true;
		// Rows 0 and 1 are copied so the test can show that the refused move changed nothing.
		int[][] before = { game.getGrid()[0].clone(), game.getGrid()[1].clone() };
		tap(0, 0);
		tap(1, 1);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		tick(2);
		assertEquals(0, act.loopTask.action);
		assertTrue(java.util.Arrays.equals(before[0], game.getGrid()[0]) && java.util.Arrays.equals(before[1], game.getGrid()[1]));

		// Only one tap is needed here, so the ball picked at (0,0) stays selected after the
		// refusal.
		tap(1, 0);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(GameLoop.ACTION_BEGIN_MOVE, act.loopTask.action);
		// Reset because GameHolder.instance outlives the test.
		GameHolder.instance.confirmStep = false;
	}

	@Test
	public void touchWhileABallWalksAsksToCallItBack() {
		newGame();
		int color = game.getBall(0, 0);
		tap(0, 0);
		// The far corner gives a long walk, so three ticks leave the ball mid-path.
		tap(8, 8);
		tick(3);
		// Touching during the walk pauses the loop and opens quitDialog; refusing it resumes the
		// walk.
		tap(8, 8);
		assertTrue(act.paused);
		click(act.quitDialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(act.paused);
		tick(2);
		tap(8, 8);
		// Agreeing calls the ball back: it returns to (0,0), and with no move made, nothing drops.
		click(act.quitDialog, DialogInterface.BUTTON_POSITIVE);
		tick(2);
		assertEquals(color, game.getBall(0, 0));
		assertEquals(3, balls());
		assertEquals(GameBoard.STATE_NORMAL, game.getTurnState());
	}

	@Test
	public void fullBoardEndsTheGameAndAsksTheName() {
		newGame();
		// a full board with no line through (0,0), whatever colour drops there
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				// Colour 1 + (2i + j) % 4 differs from every neighbour: +1 along a row, +2 down a
				// column, +3 and +1 on the two diagonals, so no two alike ever touch.
				game.getGrid()[i][j] = 1 + (2 * i + j) % 4;
			}
		}
		// a drop on the last free cell that completes a line clears it, and the game goes on
		for (int col = 0; col < 5; col++) {
			// (0,0) is left empty and (0,1) to (0,4) take the next colour, so the drop there makes
			// five in row 0.
			game.getGrid()[0][col] = col == 0 ? 0 : game.getNextColor0();
		}
		game.placeBall();
		assertEquals(0, game.getBall(0, 0));
		assertTrue(game.isActive() && act.getFileStreamPath("gamesave.dat").exists());
		for (int col = 1; col < 9; col++) {
			// Row 0 is refilled with 1 + col % 4; the next drop fills (0,0), the last free cell,
			// and ends the game.
			game.getGrid()[0][col] = 1 + col % 4;
		}
		game.placeBall();
		tick(1);
		assertFalse(game.isActive());
		assertTrue(game.isFinished());
		// A finished game removes its save file.
		assertFalse(act.getFileStreamPath("gamesave.dat").exists());
		EditText name = (EditText) act.recordDialog.findViewById(ViewIds.nameEdit);
		name.setText("Ann");
		// The too-long text is refused, and the field keeps the earlier name.
		name.setText("a name much too long to keep");
		assertEquals("Ann", name.getText().toString());
		click(act.recordDialog, DialogInterface.BUTTON_POSITIVE);
		// Level 0x14 carries the 0x10 bit, so its record goes to the extended table in gh2.
		assertEquals("Ann", act.app.history.gh2.ehi[0].nm);
		assertEquals(1, act.app.history.gh2.eic);
		assertEquals("Ann", act.getSharedPreferences("ColorBallConfig", 0).getString("lastusername", null));
		// the next screen names the finished game's level in full
		open("create", 0x14);
		assertEquals(act.getString(StringIds.extEasyTitle), ((TextView) act.findViewById(ViewIds.levelTitle)).getText().toString());
	}

	@Test
	public void leavingSavesAndResumeContinuesAfterARestart() {
		newGame();
		// Deep copy of the rows, because the board is reloaded in place later.
		int[][] grid = new int[9][];
		for (int i = 0; i < 9; i++) {
			grid[i] = game.getGrid()[i].clone();
		}
		// Destroying the screen writes gamesave.dat.
		controller.pause().stop().destroy();
		controller = null;
		byte[] saved = readSave();
		// 9·4·9 = 324 bytes of cells (81 ints), plus 32 + 32 + 16, gives 404; with no walk under
		// way no path ints follow, unlike the 412 bytes of GameRulesTest's mid-move save.
		assertEquals(9 * 4 * 9 + 32 + 32 + 16, saved.length);
		assertFalse(saved[24] == 9);
		// a new process has no game in memory
		game.startNewGame(0);
		// Resume has to rebuild the grid from the file alone.
		open("resume", 0);
		assertTrue(game.isActive());
		for (int i = 0; i < 9; i++) {
			assertTrue(java.util.Arrays.equals(grid[i], game.getGrid()[i]));
		}
		assertEquals(GameBoard.STATE_NORMAL, game.getTurnState());
	}

	private byte[] readSave() {
		// Reads the whole save; any I/O failure fails the test.
		try (java.io.FileInputStream in = act.openFileInput("gamesave.dat")) {
			return com.telbedex.base.ByteUtils.readAllBytes(in);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
