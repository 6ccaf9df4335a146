/*
 * Tests the rules with no screen: ColorBallApp's findPath and findPurge on a bare 9×9 grid,
 * GameBoard's turn states stepped by hand, the save layout and its codec round trip, and
 * GameHistory's ranked tables. Cells are passed and returned packed as row << 8 | col.
 */
package com.brisatro.colorball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telbedex.base.ByteUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * The Robolectric application, which provides the rule methods and the files the board saves
	 * to.
	 */
	private final ColorBallApp app = (ColorBallApp) RuntimeEnvironment.getApplication();
	/**
	 * A fresh empty grid for each test; a nonzero value means a ball of that colour.
	 */
	private final int[][] grid = new int[9][9];

	private static int cell(int row, int col) {
		// Packs a cell the way findPath and findPurge report it; for example, cell(4, 1) = 1024 +
		// 1 = 1025.
		return row << 8 | col;
	}

	@Test
	public void findPathTakesTheShortestFreeWay() {
		grid[0][0] = 1;
		// The path leaves out the start and ends on the target: two steps to (0,2).
		assertArrayEquals(new int[] { cell(0, 1), cell(0, 2) }, app.findPath(0, 0, 0, 2, 9, 9, grid));
		// a wall in column 1 with one gap at row 4: down, through the gap, and up again
		for (int row = 0; row < 9; row++) {
			grid[row][1] = row == 4 ? 0 : 2;
		}
		int[] path = app.findPath(0, 0, 0, 2, 9, 9, grid);
		// Four steps down column 0, one through (4,1), one to (4,2) and four back up make 10, with
		// the gap at index 4.
		assertEquals(10, path.length);
		assertEquals(cell(4, 1), path[4]);
		assertEquals(cell(0, 2), path[9]);
		grid[4][1] = 2;
		// Closing the gap leaves no way round, and findPath gives null.
		assertNull(app.findPath(0, 0, 0, 2, 9, 9, grid));
	}

	@Test
	public void findPurgeFindsLinesOfFiveOrMoreThroughTheTarget() {
		// row: four of colour 3 and the ball moving from (5,5) to (4,4)
		for (int col = 0; col < 4; col++) {
			grid[4][col] = 3;
		}
		grid[5][5] = 3;
		// The arguments are the start, then the target; the cells come back in no set order, hence
		// the sort.
		int[] purge = app.findPurge(5, 5, 4, 4, 9, 9, grid);
		Arrays.sort(purge);
		assertArrayEquals(new int[] { cell(4, 0), cell(4, 1), cell(4, 2), cell(4, 3), cell(4, 4) }, purge);
		// the start counts as empty, so it does not complete the diagonal it leaves
		grid[4][0] = 0;
		// (1,1) to (3,3) plus the target (4,4) make only four; the start (5,5) would have been the
		// fifth.
		for (int i = 1; i < 4; i++) {
			grid[i][i] = 3;
		}
		assertNull(app.findPurge(5, 5, 4, 4, 9, 9, grid));
		// a ball already on the target (a drop): lines on both diagonals at once
		grid[5][5] = 0;
		grid[4][4] = 3;
		grid[5][5] = 3;
		// The target (4,4) and (5,5) finish the main diagonal from (1,1); (3,5) to (0,8) finish
		// the other one.
		grid[3][5] = grid[2][6] = grid[1][7] = grid[0][8] = 3;
		// A different colour down-left stops the second diagonal at (4,4).
		grid[5][3] = grid[6][2] = 5;
		purge = app.findPurge(-1, -1, 4, 4, 9, 9, grid);
		// Five plus five cells sharing (4,4) give nine, and the target comes first.
		assertEquals(9, purge.length);
		assertEquals(cell(4, 4), purge[0]);
		// (6,2) and (5,3) are only two balls of colour 5.
		assertNull(app.findPurge(-1, -1, 6, 2, 9, 9, grid));
	}

	@Test
	public void turnStatesRunMovePurgeAndDrop() {
		// A private board, not the singleton, so the screen tests' game stays untouched.
		GameBoard board = new GameBoard();
		board.setContext(app);
		// A new game starts with balls waiting to drop, hence STATE_PLACING.
		board.startNewGame(0x15);
		assertEquals(GameBoard.STATE_PLACING, board.getTurnState());
		board.getGrid()[0][0] = 2;
		board.beginMove(0, 0, 0, 2, new int[] { cell(0, 1), cell(0, 2) });
		board.setPurgeCells(new int[] { cell(0, 2) });
		// One of two steps done, so the ball is still moving.
		board.advancePath();
		board.updateState();
		assertEquals(GameBoard.STATE_MOVING, board.getTurnState());
		// called back: the ball returns and the purge is dropped
		board.finishPurge();
		board.cancelMove();
		board.updateState();
		assertEquals(GameBoard.STATE_NORMAL, board.getTurnState());
		assertEquals(2, board.getBall(0, 0));
		assertEquals(0, board.getBall(0, 1));
		board.beginMove(0, 0, 0, 1, new int[] { cell(0, 1) });
		board.advancePath();
		board.updateState();
		// A move that forms no line leads to the drop.
		assertEquals(GameBoard.STATE_PLACING, board.getTurnState());
		// a move that forms a line purges for nine ticks instead
		board.beginMove(0, 1, 0, 2, new int[] { cell(0, 2) });
		board.setPurgeCells(new int[] { cell(0, 2) });
		board.advancePath();
		board.updateState();
		assertEquals(GameBoard.STATE_PURGING, board.getTurnState());
		// Nine purge steps, matching the screen test's nine ticks.
		for (int i = 0; i < 9; i++) {
			board.purgeStep();
			board.updateState();
		}
		assertEquals(GameBoard.STATE_NORMAL, board.getTurnState());
		assertEquals(0, board.getBall(0, 2));
	}

	@Test
	public void saveWritesTheLayoutThatLoadReads() throws Exception {
		GameBoard board = new GameBoard();
		board.setContext(app);
		board.startNewGame(0x16);
		board.getGrid()[2][3] = 7;
		board.beginMove(2, 3, 2, 5, new int[] { cell(2, 4), cell(2, 5) });
		// Saved mid-walk, so the file carries the two path cells.
		assertTrue(board.save());
		byte[] data = ByteUtils.readAllBytes(app.openFileInput("gamesave.dat"));
		// 32 header bytes, 324 for 81 cells, 32 more, 8 for the two path cells and 16 give 412.
		assertEquals(32 + 81 * 4 + 32 + 2 * 4 + 16, data.length);
		// The header ints at 16, 20 and 24 read back as the mode, 7 and 9 for this game.
		assertEquals(0x16, ByteUtils.readIntLE(data, 16));
		assertEquals(7, ByteUtils.readIntLE(data, 20));
		assertEquals(9, ByteUtils.readIntLE(data, 24));
		// Cells run row by row from byte 32: (2,3) is int 2·9 + 3 = 21, at byte 32 + 84 = 116.
		assertEquals(7, ByteUtils.readIntLE(data, 32 + (2 * 9 + 3) * 4));
		// The block after the cells starts at 356 = 32 + 324; its second int is the turn state,
		// and 32 bytes further on lies the target cell(2,5).
		assertEquals(GameBoard.STATE_MOVING, ByteUtils.readIntLE(data, 356 + 4));
		assertEquals(cell(2, 5), ByteUtils.readIntLE(data, 356 + 32 + 4));
		// without a codec the bytes are plain; with one they must decode back
		byte[] encoded = new byte[data.length];
		byte[] decoded = new byte[data.length];
		// encas and decas must round-trip: the encoded bytes differ from the data and decode back
		// to it.
		assertTrue(app.encas(data, encoded) && app.decas(encoded, decoded));
		assertFalse(Arrays.equals(data, encoded));
		assertArrayEquals(data, decoded);
		GameBoard loaded = new GameBoard();
		loaded.setContext(app);
		// load refuses this file without a codec; NullCodec's pass-through is enough for it to
		// succeed.
		assertFalse(loaded.load());
		loaded.setCodec(new NullCodec());
		assertTrue(loaded.load());
		assertEquals(0x16, loaded.getGameMode());
		assertEquals(7, loaded.getBall(2, 3));
		assertEquals(GameBoard.STATE_MOVING, loaded.getTurnState());
	}

	/**
	 * A codec that returns its input as is and finds no purge.
	 */
	private static final class NullCodec implements DataCodec {
		public byte[] encode(byte[] data) {
			return data;
		}

		public int[] findPurge(int row, int col, int[][] grid) {
			return null;
		}

		public void onGameOver() {
		}

		public byte[] decode(byte[] data) {
			return data;
		}
	}

	@Test
	public void historyRanksScoresAndKeepsTheTopTen() {
		GameHistory history = new GameHistory();
		// Ten scores fill the table; sorted, they run 90, 80, 70, 70, 60, 50, 40, 30, 20, 10.
		int[] scores = { 50, 90, 70, 70, 10, 20, 30, 40, 60, 80 };
		for (int i = 0; i < scores.length; i++) {
			history.onFinishPuzzle(5, i, scores[i], "p" + i);
		}
		assertEquals(10, history.mic);
		assertEquals(90, history.mhi[0].sc);
		// a tie ranks after the entry already there
		assertEquals("p2", history.mhi[2].nm);
		assertEquals("p3", history.mhi[3].nm);
		assertEquals(10, history.mhi[9].sc);
		// A score equal to the last entry's 10 doesn't enter; 11 would.
		assertFalse(history.isNewTopItem(5, 10));
		assertTrue(history.isNewTopItem(5, 11));
		// 55 ranks after 60, at index 5, pushing 10 out so that 20 is last.
		history.onFinishPuzzle(5, 10, 55, "q");
		assertEquals(10, history.mic);
		assertEquals("q", history.mhi[5].nm);
		assertEquals(20, history.mhi[9].sc);
		// extended modes go to gh2 once it exists, and are dropped before
		history.onFinishPuzzle(0x14, 0, 5, "x");
		assertTrue(history.gh2 == null && history.isNewTopItem(0x14, 5) == false);
		history.CreateExt();
		history.onFinishPuzzle(0x14, 0, 5, "x");
		history.setLastName("y");
		// The newest entry, held in gh2, takes the name.
		assertEquals("y", history.gh2.ehi[0].nm);
		// Extended results never raise the base table's eic count.
		assertEquals(0, history.eic);
		// only the newest entry is renamed, whichever table holds it
		assertEquals("q", history.mhi[5].nm);
		history.onFinishPuzzle(4, 0, 1, "r");
		history.setLastName("s");
		assertEquals("s", history.ehi[0].nm);
		assertEquals("y", history.gh2.ehi[0].nm);
	}
}
