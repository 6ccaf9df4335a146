/*
 * Holds the 9x9 ball grid and a turn state machine, and saves both to a private file in a byte
 * layout that save and load share. A driver calls startNewGame, or load followed by resume. It
 * then repeatedly runs the step that matches getTurnState (advancePath, placeBall, purgeStep or
 * cancelMove) and follows it with updateState, which moves between moving, purging, placing and
 * normal. beginMove and setPurgeCells queue a player's move, and placeBall drops one queued color
 * per call. A grid value of 0 means empty and 1..colorCount are colors, while path and purge
 * entries pack a cell as row << 8 plus column.
 */
package com.brisatro.colorball;

import android.content.Context;

import com.telbedex.base.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class GameBoard {

	public static final int STATE_NORMAL = 1;
	public static final int STATE_MOVING = 2;
	public static final int STATE_PURGING = 3;
	public static final int STATE_PLACING = 4;
	public static final int STATE_CANCEL_MOVE = 5;

	public static final int MODE_NO_GAME = 0x00;

	public static final int MODE_HUMAN = 0x10;

	public static final int BOARD_SIZE = 9;

	public static final int PHASE_SETUP = 1;
	public static final int PHASE_PLAYING = 2;
	public static final int PHASE_FINISHED = 3;

	private int colorCount;
	private int emptyCount;
	private int gameMode;
	private int phase;
	private int ballColor;

	/**
	 * Cells to remove, each packed as row << 8 | column.
	 */
	private int[] purgeCells;
	/**
	 * Empty cells stored as row * 9 + column Integers; placeBall rebuilds this list on every call.
	 */
	private List emptyCells;
	/**
	 * Move steps in the same packed form as purgeCells; pathIndex is the next step to take.
	 */
	private int[] path;

	private int pathLength;
	private int pathIndex;

	private boolean purgeActive;
	/**
	 * Counts flash steps taken by purgeStep; updateState leaves purging once it reaches 9.
	 */
	private int purgeTurns;

	private Random random;

	private Context context;
	private DataCodec codec;

	// number of balls placed before player's turn continues
	private int placedCount;
	/**
	 * Queue of the next three colors; nextColor0 is dropped next and the others shift up.
	 */
	private int nextColor0;
	private int nextColor1;
	private int nextColor2;

	private Cell start;
	private Cell end;
	/**
	 * Current position of the moving ball, which advancePath and cancelMove repaint from.
	 */
	private Cell cursor;

	// whether the balls are placed in random locations
	private boolean randomPlacement;
	private boolean finished;

	private byte[] header;
	private byte[] stats;
	private byte[] extras;

	private int score;
	/**
	 * One of the STATE_ constants; it selects which step the loop runs next.
	 */
	private int turnState;

	private int[][] grid;
	
	/**
	 * Points per purge, indexed by the number of purged cells. Purges of 0 to 4 cells score 0, and
	 * the table has entries only up to 11 cells.
	 */
	public static final int scoreTable[] = new int[12];

	static {
		scoreTable[5] = 10;
		scoreTable[6] = 15;
		scoreTable[7] = 22;
		scoreTable[8] = 33;
		scoreTable[9] = 50;
		scoreTable[10] = 75;
		scoreTable[11] = 112;
	}

	// singleton
	public static GameBoard getInstance() {
		return BoardHolder.instance;
	}

	public GameBoard() {
		this.codec = null;
		this.finished = false;
		this.randomPlacement = true;
		this.grid = new int[BOARD_SIZE][BOARD_SIZE];
		this.emptyCells = new ArrayList();

		this.start = new Cell(this);
		this.end = new Cell(this);
		this.cursor = new Cell(this);
		this.placedCount = 0;

		this.header = new byte[32];
		this.stats = new byte[32];
		this.extras = new byte[16];
	}

	/**
	 * Empties every purged cell, adds the score for the purge length and then saves. For example,
	 * five cells add scoreTable[5] = 10, and a packed cell of 0x0307 decodes to row 3, column 7.
	 */
	private void applyPurge() {
		int len = purgeCells.length;
		for (int i = 0; i < len; i++) {
			int cell = purgeCells[i];
			int row = (cell >> 8) & 0xff;
			int col = cell & 0xff;
			grid[row][col] = 0;
		}
		score += scoreTable[len];
		save();
	}

	private void reset() {
		score = 0;
		gameMode = MODE_NO_GAME;
		colorCount = 0;
		phase = PHASE_SETUP;
		finished = false;
		turnState = STATE_NORMAL;
		emptyCount = BOARD_SIZE * BOARD_SIZE;
		randomPlacement = true;

		path = null;
		pathLength = 0;
		pathIndex = 0;

		start.row = 0;
		start.col = 0;
		end.row = 0;
		end.col = 0;
		cursor.row = 0;
		cursor.col = 0;

		nextColor0 = 0;
		nextColor1 = 0;
		nextColor2 = 0;

		placedCount = 0;

		purgeCells = null;
		purgeActive = false;
		purgeTurns = 0;

		for (int i = 0; i < BOARD_SIZE; i++) {
			for (int j = 0; j < BOARD_SIZE; j++) {
				grid[i][j] = 0;
				emptyCells.add(Integer.valueOf(i * BOARD_SIZE + j));
			}
		}
	}

	public final int getBall(int row, int col) {
		return grid[row][col];
	}

	/**
	 * The high nibble of mode picks placement: 0x10 fills the first empty cell in row-major order,
	 * and anything else picks a random cell. The low nibble values 4, 5 and 6 give 5, 6 and 7
	 * colors, so 0x15 means first-empty placement with 6 colors. Any other low nibble returns
	 * right after reset, which leaves the setup phase and no Random.
	 */
	public final void startNewGame(int mode) {
		reset();

		if ((mode & 0xf0) == MODE_HUMAN) {
			randomPlacement = false;
		} else {
			randomPlacement = true;
		}

		switch (mode & 0xf) {
		case 4:
			colorCount = 5;
			break;
		case 5:
			colorCount = 6;
			break;
		case 6:
			colorCount = 7;
			break;
		default:
			return;
		}
		this.phase = PHASE_PLAYING;
		this.gameMode = mode;
		this.score = 0;

		// Each queued color is 1..colorCount, so it never equals the empty value 0.
		random = new Random(System.currentTimeMillis());
		nextColor0 = random.nextInt(colorCount) + 1;
		nextColor1 = random.nextInt(colorCount) + 1;
		nextColor2 = random.nextInt(colorCount) + 1;
		// Starting in the placing state makes the loop drop the opening balls before the player
		// moves.
		turnState = STATE_PLACING;
	}

	/**
	 * ballColor is taken from the start cell, which keeps its ball until the first advancePath
	 * clears it. updateState ends the move only when the cursor equals the end cell, so the last
	 * packed entry of cells must be that cell.
	 */
	public final void beginMove(int startRow, int startCol, int endRow, int endCol, int[] cells) {

		this.path = cells;
		this.pathLength = cells.length;
		this.pathIndex = 0;

		start.row = startRow;
		start.col = startCol;
		end.row = endRow;
		end.col = endCol;

		turnState = STATE_MOVING;
		ballColor = grid[startRow][startCol];

		cursor.row = start.row;
		cursor.col = start.col;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setCodec(DataCodec codec) {
		this.codec = codec;
	}

	/**
	 * Resetting purgeTurns restarts purgeStep's nine-step flash. purgeActive makes updateState go
	 * to purging instead of placing once the move ends.
	 */
	public final void setPurgeCells(int[] cells) {
		this.purgeCells = cells;
		this.purgeTurns = 0;
		this.purgeActive = true;
	}

	/**
	 * Returns false and changes nothing in four cases: the file can't be opened or read, no codec
	 * is set, decoding gives null, or the stored size isn't 9 by 9. After those checks, any parse
	 * exception resets the board. Offsets follow save: header at 0..31, the grid at 32 (81 ints),
	 * stats at 356, the path at 388, extras right after the path and purge cells 16 bytes after
	 * the extras.
	 */
	public final boolean load() {
		boolean result = false;

		FileInputStream in = null;
		try {
			in = context.openFileInput("gamesave.dat");
		} catch (Exception e) {
		}

		byte data[] = ByteUtils.readAllBytes(in);

		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}

		if (data == null) {
			return false;
		}

		// check that the data codec has been set
		if (codec == null) {
			return false;
		} else {
			data = codec.decode(data);
		}

		if (data == null || BOARD_SIZE != ByteUtils.readIntLE(data, 24) || BOARD_SIZE != ByteUtils.readIntLE(data, 28)) {
			// not valid game data
			return false;
		}

		// read data
		try {
			gameMode = ByteUtils.readIntLE(data, 16);
			colorCount = ByteUtils.readIntLE(data, 20);

			// read grid
			for (int i = 0; i < BOARD_SIZE; i++) {
				for (int j = 0; j < BOARD_SIZE; j++) {
					grid[i][j] = ByteUtils.readIntLE(data, 32 + (i * BOARD_SIZE + j) * 4);
				}
			}

			// read stats data, which follows the 32-byte header and the grid
			int loc = 356;

			phase = ByteUtils.readIntLE(data, loc + 0);
			turnState = ByteUtils.readIntLE(data, loc + 4);
			score = ByteUtils.readIntLE(data, loc + 8);

			pathLength = ByteUtils.readIntLE(data, loc + 16);
			pathIndex = ByteUtils.readIntLE(data, loc + 20);

			int loc2 = loc + 24;
			// These single bytes come back sign-extended; coordinates up to 8 and colors up to 7
			// fit, so they round-trip unchanged.
			start.row = data[loc2 + 0];
			start.col = data[loc2 + 1];
			end.row = data[loc2 + 2];
			end.col = data[loc2 + 3];
			cursor.row = data[loc2 + 4];
			cursor.col = data[loc2 + 5];

			ballColor = data[loc2 + 6];

			// read path data
			if (pathLength > 0) {
				path = new int[pathLength];
				for (int i = 0; i < pathLength; i++) {
					path[i] = ByteUtils.readIntLE(data, loc + 32 + i * 4);
				}
			}

			// read extra data
			loc = loc + 32 + pathLength * 4;
			nextColor0 = data[loc + 0];
			nextColor1 = data[loc + 1];
			nextColor2 = data[loc + 2];
			placedCount = data[loc + 3];
			purgeTurns = ByteUtils.readIntLE(data, loc + 4);

			if (1 == ByteUtils.readIntLE(data, loc + 8)) {
				purgeActive = true;
			} else {
				purgeActive = false;
			}

			// result is set before the purge cells are read, but an exception there still reaches
			// the catch, which resets and returns false.
			result = true;

			// read purge cells
			int length = ByteUtils.readIntLE(data, loc + 12);
			if (length > 0) {
				purgeCells = new int[length];
				for (int i = 0; i < length; i++) {
					purgeCells[i] = ByteUtils.readIntLE(data, loc + 16 + i * 4);
				}
			}
		} catch (Exception e) {
			reset();
			result = false;
		}
		return result;
	}

	/**
	 * Builds the whole record in memory and then writes it to the private file. The bytes are
	 * encoded when a codec is set and its encode returns non-null; otherwise they are written raw.
	 * header, stats and extras are reused fields, so only the offsets written here change between
	 * saves. Returns false on an IOException, and needs setContext to have been called.
	 */
	public final boolean save() {
		boolean result = false;

		byte tempData[] = new byte[4];

		ByteArrayOutputStream data = new ByteArrayOutputStream();

		// header
		ByteUtils.writeIntLE(gameMode, header, 16);
		ByteUtils.writeIntLE(colorCount, header, 20);
		ByteUtils.writeIntLE(BOARD_SIZE, header, 24);
		ByteUtils.writeIntLE(BOARD_SIZE, header, 28);

		// stats
		ByteUtils.writeIntLE(phase, stats, 0);
		ByteUtils.writeIntLE(turnState, stats, 4);
		ByteUtils.writeIntLE(score, stats, 8);
		ByteUtils.writeIntLE(pathLength, stats, 16);
		ByteUtils.writeIntLE(pathIndex, stats, 20);
		// Coordinates and color are narrowed to one byte each; load reads them back as signed
		// bytes.
		stats[24] = (byte) start.row;
		stats[25] = (byte) start.col;
		stats[26] = (byte) end.row;
		stats[27] = (byte) end.col;
		stats[28] = (byte) cursor.row;
		stats[29] = (byte) cursor.col;
		stats[30] = (byte) ballColor;

		// extras
		extras[0] = (byte) nextColor0;
		extras[1] = (byte) nextColor1;
		extras[2] = (byte) nextColor2;
		extras[3] = (byte) placedCount;
		ByteUtils.writeIntLE(purgeTurns, extras, 4);

		if (purgeActive) {
			ByteUtils.writeIntLE(1, extras, 8);
		} else {
			ByteUtils.writeIntLE(0, extras, 8);
		}

		int purgeLength;
		if (purgeCells == null) {
			purgeLength = 0;
		} else {
			purgeLength = purgeCells.length;
		}
		ByteUtils.writeIntLE(purgeLength, extras, 12);

		FileOutputStream out = null;

		try {
			// write header
			data.write(header);

			// write grid
			for (int i = 0; i < BOARD_SIZE; i++) {
				for (int j = 0; j < BOARD_SIZE; j++) {
					ByteUtils.writeIntLE(grid[i][j], tempData, 0);
					data.write(tempData);
				}
			}

			// write stats
			data.write(stats);

			// write path data
			if (pathLength > 0) {
				for (int i = 0; i < pathLength; i++) {
					ByteUtils.writeIntLE(path[i], tempData, 0);
					data.write(tempData);
				}
			}

			// write extras
			data.write(extras);

			// write purge cells
			if (purgeLength > 0) {
				for (int i = 0; i < purgeLength; i++) {
					ByteUtils.writeIntLE(purgeCells[i], tempData, 0);
					data.write(tempData);
				}
			}
			// MODE_PRIVATE replaces any earlier save file instead of appending to it.
			out = context.openFileOutput("gamesave.dat", Context.MODE_PRIVATE);
			if (codec != null) {
				byte d[] = data.toByteArray();
				byte encoded[] = codec.encode(d);
				if (encoded == null) {
					out.write(d);
				} else {
					out.write(encoded);
				}
			} else {
				data.writeTo(out);
			}
			result = true;

		} catch (IOException e) {
			result = false;
		}
		try {
			// clean up
			if (out != null) {
				out.close();
			}
			data.close();
		} catch (IOException e) {
		}
		return result;
	}

	public final boolean isPlaying() {
		return phase == PHASE_PLAYING;
	}

	public final boolean isActive() {
		return phase == PHASE_PLAYING;
	}

	public final boolean isFinished() {
		return finished;
	}

	// game data
	public final int getGameMode() {
		return gameMode;
	}

	public final int[][] getGrid() {
		return grid;
	}

	public final int getScore() {
		return score;
	}

	public final int getNextColor0() {
		return nextColor0;
	}

	public final int getNextColor1() {
		return nextColor1;
	}

	public final int getNextColor2() {
		return nextColor2;
	}

	/**
	 * Rebuilds the empty-cell list from the grid and drops nextColor0 into a random empty cell, or
	 * the first one when placement isn't random. The codec then clears any line the ball
	 * completes, and the color queue shifts. The method depends on random, so startNewGame or
	 * resume must run first. A full board returns at once, without shifting the queue.
	 */
	public final void placeBall() {
		emptyCount = 0;
		emptyCells = new ArrayList();
		for (int i = 0; i < BOARD_SIZE; i++) {
			for (int j = 0; j < BOARD_SIZE; j++) {
				if (grid[i][j] == 0) {
					emptyCount++;
					emptyCells.add(Integer.valueOf(i * BOARD_SIZE + j));
				}
			}
		}

		if (emptyCount == 0) {
			return;
		}

		try {
			int emptyIndex;
			if (randomPlacement) {
				emptyIndex = random.nextInt(emptyCount);
			} else {
				emptyIndex = 0;
			}
			// Indices are row * 9 + column, so index 40 is row 4, column 4.
			int loc = ((Integer) emptyCells.get(emptyIndex)).intValue();
			emptyCells.remove(emptyIndex);
			emptyCount--;

			// determine ball placement
			placedCount++;
			int row = loc / BOARD_SIZE;
			int col = loc % BOARD_SIZE;
			grid[row][col] = nextColor0;

			if (codec != null) {
				purgeCells = codec.findPurge(row, col, grid);
				if (purgeCells != null) {
					applyPurge();
					// Purged cells become empty again, which keeps emptyCount in step with the
					// grid for the end-of-game check below.
					emptyCount += purgeCells.length;
				}
			}

		} catch (Exception e) {
			// A failure while dropping is logged as an analytics event, and the queue still shifts
			// afterwards.
			com.flurry.android.FlurryAgent.logEvent("dropException");
		}

		// end of game?
		if (emptyCount == 0 && codec != null) {
			// end game
			phase = PHASE_FINISHED;
			finished = true;
			turnState = STATE_NORMAL;
			this.context.deleteFile("gamesave.dat");
			codec.onGameOver();
		}

		// end of drop
		nextColor0 = nextColor1;
		nextColor1 = nextColor2;
		nextColor2 = random.nextInt(colorCount) + 1;
		// A finished game leaves no save file to resume.
		if (phase != PHASE_FINISHED) {
			save();
		}
	}

	/**
	 * Moves the ball one path step per call: it clears the cursor cell, decodes the next packed
	 * cell and paints ballColor there. It does nothing once every step has been taken, or when
	 * there is no path.
	 */
	public final void advancePath() {
		if (pathLength == 0) {
			return;
		}

		if (pathIndex == pathLength) {
			return;
		}

		grid[cursor.row][cursor.col] = 0;

		int cell = path[pathIndex];
		cursor.row = (cell >> 8) & 0xff;
		cursor.col = cell & 0xff;

		grid[cursor.row][cursor.col] = ballColor;

		pathIndex++;
	}

	/**
	 * Puts the moving ball back on the start cell and drops the path, so a later advancePath does
	 * nothing.
	 */
	public final void cancelMove() {
		grid[cursor.row][cursor.col] = 0;
		cursor.row = start.row;
		cursor.col = start.col;
		grid[cursor.row][cursor.col] = ballColor;
		path = null;
		pathLength = 0;
		pathIndex = 0;
	}

	/**
	 * Steps 1 to 8 alternate between clearing the purged cells (odd steps) and redrawing them in
	 * ballColor (even steps). Step 9 removes them for good through applyPurge, and later calls do
	 * nothing.
	 */
	public final void purgeStep() {
		purgeTurns++;

		if (purgeTurns > 9) {
			return;
		}

		if (purgeTurns == 9) {
			applyPurge();
			return;
		}

		int length = purgeCells.length;

		// flash the purged cells on and off
		if (purgeTurns % 2 == 1) {
			for (int i = 0; i < length; i++) {
				int cell = purgeCells[i];
				int row = (cell >> 8) & 0xff;
				int col = cell & 0xff;
				grid[row][col] = 0;
			}
		} else {
			for (int i = 0; i < length; i++) {
				int cell = purgeCells[i];
				int row = (cell >> 8) & 0xff;
				int col = cell & 0xff;
				grid[row][col] = ballColor;
			}
		}
	}

	/**
	 * Ends a pending purge. STATE_CANCEL_MOVE lasts for one updateState call before the state
	 * returns to normal.
	 */
	public final void finishPurge() {
		purgeActive = false;
		turnState = STATE_CANCEL_MOVE;
	}

	/**
	 * Advances the turn state after each step. A move ends when the cursor reaches the end cell
	 * and goes to purging if a purge was queued, otherwise to placing, so a move that clears a
	 * line adds no new balls.
	 */
	public final void updateState() {
		switch (turnState) {
		case STATE_NORMAL:
			break;
		case STATE_MOVING:
			if ((cursor.row == end.row) && (cursor.col == end.col)) {
				if (purgeActive) {
					turnState = STATE_PURGING;
				} else {
					turnState = STATE_PLACING;
				}
			}
			break;
		case STATE_PURGING:
			if (purgeTurns >= 9) {
				turnState = STATE_NORMAL;
				purgeActive = false;
				purgeCells = null;
				path = null;
				pathLength = 0;
			}
			break;
		case STATE_PLACING:
			// Placing ends after three drops, or sooner if the board has no empty cell, which
			// finishes the game; otherwise it stays for another drop. For example, counts 1 and 2
			// stay in placing, while 3 resets the count to 0 and returns to normal.
			if (placedCount >= 3) {
				// reset placed count
				placedCount = 0;
			} else if (emptyCount == 0) {
				// if the board is full, game over ;-(
				phase = PHASE_FINISHED;
				finished = true;
			} else {
				break;
			}
			// end placing
			turnState = STATE_NORMAL;
			break;
		case STATE_CANCEL_MOVE:
			turnState = STATE_NORMAL;
		default:
		}
	}

	public final int getTurnState() {
		return turnState;
	}

	public final void resume() {
		// Used after load: it rebuilds placement from the saved mode, re-enters play and seeds the
		// Random that placeBall needs.
		if ((gameMode & 0xf0) == MODE_HUMAN) {
			randomPlacement = false;
		} else {
			randomPlacement = true;
		}
		this.phase = PHASE_PLAYING;
		random = new Random(System.currentTimeMillis());
	}
}
