/*
 * Holds the application-wide services: loading settings and score history at start, finding move
 * paths and cleared lines, the save-file byte transform, ball image bytes, the options menu and
 * leaderboard submission. onCreate loads settings before giving GameBoard this context and reading
 * history, and starts the channel thread last. History is kept in history, with history.gh2
 * holding the extended tables. loadHistory and saveHistory must keep the same binary layout.
 * findPath and findPurge work only on the grid and sizes they are passed.
 */
package com.brisatro.colorball;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.telbedex.base.ChannelRegistry;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: loads the settings and the score history at start, finds paths and lines for
 * the game, encodes the save file, and submits scores to the leaderboard.
 */
public class ColorBallApp extends Application {
	private static final int[] ballImages = { R.drawable.ball1, R.drawable.ball2, R.drawable.ball3,
			R.drawable.ball4, R.drawable.ball5, R.drawable.ball6, R.drawable.ball7 };
	// Row and column steps of the four line directions: row, column and both diagonals.
	private static final int[][] lineSteps = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } };

	GameHistory history = new GameHistory();

	@Override
	public void onCreate() {
		super.onCreate();
		GameHolder.instance.load(this);
		GameBoard.getInstance().setContext(this);
		loadHistory();
		ChannelRegistry.start(this);
	}

	private void loadHistory() {
		// Starts fresh, so a missing or unreadable file leaves empty tables. A read that fails
		// part way keeps whatever was read before the failure.
		history = new GameHistory();
		try {
			DataInputStream in = new DataInputStream(openFileInput("history.dat"));
			try {
				readTables(in, history);
				// A flag after the three basic tables tells whether the three extended tables
				// follow.
				if (in.readBoolean()) {
					history.CreateExt();
					readTables(in, history.gh2);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// no history yet
		}
	}

	private static GameHistory.HistoryItem[] readTable(DataInputStream in, GameHistory h, int count) throws Exception {
		// Fits at most ten entries. A larger stored count throws, and loadHistory then drops the
		// rest of the read. Slots past count stay null.
		GameHistory.HistoryItem[] items = new GameHistory.HistoryItem[10];
		for (int i = 0; i < count; i++) {
			items[i] = h.new HistoryItem();
			items[i].iu = in.readBoolean();
			items[i].sc = in.readInt();
			items[i].nm = in.readUTF();
			items[i].tm = in.readLong();
		}
		return items;
	}

	private static void readTables(DataInputStream in, GameHistory h) throws Exception {
		h.eic = in.readInt();
		h.ehi = readTable(in, h, h.eic);
		h.mic = in.readInt();
		h.mhi = readTable(in, h, h.mic);
		h.hic = in.readInt();
		h.hhi = readTable(in, h, h.hic);
	}

	private static void writeTable(DataOutputStream out, GameHistory.HistoryItem[] items, int count) throws Exception {
		// Each table is written as its count, then a flag, score, name and time for each entry, in
		// the same order readTable reads them.
		out.writeInt(count);
		for (int i = 0; i < count; i++) {
			out.writeBoolean(items[i].iu);
			out.writeInt(items[i].sc);
			out.writeUTF(items[i].nm);
			out.writeLong(items[i].tm);
		}
	}

	private static void writeTables(DataOutputStream out, GameHistory h) throws Exception {
		writeTable(out, h.ehi, h.eic);
		writeTable(out, h.mhi, h.mic);
		writeTable(out, h.hhi, h.hic);
	}

	public final void saveHistory() {
		try {
			// MODE_PRIVATE replaces the whole file, so each save writes every table again.
			DataOutputStream out = new DataOutputStream(openFileOutput("history.dat", MODE_PRIVATE));
			try {
				writeTables(out, history);
				out.writeBoolean(history.gh2 != null);
				if (history.gh2 != null) {
					writeTables(out, history.gh2);
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// A failed save leaves the in-memory history unchanged.
			com.flurry.android.FlurryAgent.logEvent("historyException");
		}
	}

	public final byte[] getBallBytes(int color) {
		try {
			// Colours run from 1 to 7. Any other value falls outside the array, and the catch
			// returns null.
			InputStream in = getResources().openRawResource(ballImages[color - 1]);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1.
			for (int size = in.read(buffer); size != -1; size = in.read(buffer)) {
				out.write(buffer, 0, size);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The save file's encoding: each byte is mixed with a key that depends on its position, so
	 * the output has the input's length and decas undoes it.
	 */
	public final boolean encas(byte[] src, byte[] dst) {
		if (dst.length < src.length) {
			return false;
		}
		// Only the first src.length bytes of dst are written. src and dst may be the same array,
		// because each byte is read before it is written. Applying the same key twice restores a
		// byte, which is why decas reuses this method. For example, at position 1 the key is 0x5a
		// + 7 = 0x61, so 0x61 becomes 0x00 and then 0x61 again.
		for (int i = 0; i < src.length; i++) {
			dst[i] = (byte) (src[i] ^ (0x5a + i * 7));
		}
		return true;
	}

	public final boolean decas(byte[] src, byte[] dst) {
		return encas(src, dst);
	}

	/**
	 * Shortest path over empty cells with up, down, left and right steps, as cells packed
	 * row << 8 | col from the first step to the target; null when there is none.
	 */
	public final int[] findPath(int fromRow, int fromCol, int toRow, int toCol, int rows, int cols, int[][] grid) {
		int[] prev = new int[rows * cols];
		java.util.Arrays.fill(prev, -1);
		int start = fromRow * cols + fromCol;
		int target = toRow * cols + toCol;
		int[] queue = new int[rows * cols];
		int head = 0, tail = 0;
		queue[tail++] = start;
		// Marking the start as its own predecessor stops it being queued again and ends the walk
		// back from the target.
		prev[start] = start;
		// Stops once the target has a predecessor. The queue cannot overflow, because each cell is
		// queued at most once.
		while (head < tail && prev[target] == -1) {
			int cell = queue[head++];
			int row = cell / cols, col = cell % cols;
			for (int d = 0; d < 4; d++) {
				// Directions are tried in the order up, down, left, right. This order decides
				// which of several equally short paths is returned.
				int r = row + (d == 0 ? -1 : d == 1 ? 1 : 0);
				int c = col + (d == 2 ? -1 : d == 3 ? 1 : 0);
				// Only empty cells are entered, so an occupied target is never reached and the
				// result is null.
				if (r >= 0 && r < rows && c >= 0 && c < cols && grid[r][c] == 0 && prev[r * cols + c] == -1) {
					prev[r * cols + c] = cell;
					queue[tail++] = r * cols + c;
				}
			}
		}
		if (prev[target] == -1 || target == start) {
			return null;
		}
		int length = 0;
		// The first pass counts the steps and the second fills the array from the end, giving
		// start-to-target order. For example, (0,0) to (0,2) on an empty row yields [1, 2].
		// Packing assumes fewer than 256 columns.
		for (int cell = target; cell != start; cell = prev[cell]) {
			length++;
		}
		int[] path = new int[length];
		for (int cell = target; cell != start; cell = prev[cell]) {
			path[--length] = ((cell / cols) << 8) | (cell % cols);
		}
		return path;
	}

	/**
	 * The cells, packed row << 8 | col, of every line of five or more balls of the moving ball's
	 * colour through the target, with the ball on the target and its start (-1, -1 when it is
	 * already there) empty; null when no line forms.
	 */
	public final int[] findPurge(int fromRow, int fromCol, int toRow, int toCol, int rows, int cols, int[][] grid) {
		// A fromRow below zero means the ball already sits on the target, so its colour is read
		// there.
		int color = fromRow < 0 ? grid[toRow][toCol] : grid[fromRow][fromCol];
		List cells = new ArrayList();
		for (int[] step : lineSteps) {
			List line = new ArrayList();
			for (int sign = -1; sign <= 1; sign += 2) {
				int r = toRow + sign * step[0], c = toCol + sign * step[1];
				// Walks outward from the target in both senses. The start cell ends a run, because
				// the ball has left it.
				while (r >= 0 && r < rows && c >= 0 && c < cols && grid[r][c] == color
						&& !(r == fromRow && c == fromCol)) {
					line.add(Integer.valueOf((r << 8) | c));
					r += sign * step[0];
					c += sign * step[1];
				}
			}
			// Four matches plus the target make five. For example, target (2,2) with the colour at
			// (2,0), (2,1), (2,3) and (2,4) gives [514, 513, 512, 515, 516], target first.
			if (line.size() >= 4) {
				cells.addAll(line);
			}
		}
		if (cells.isEmpty()) {
			return null;
		}
		int[] result = new int[cells.size() + 1];
		// The target is stored once even when it lies on two lines, because each line collects
		// only the other cells.
		result[0] = (toRow << 8) | toCol;
		for (int i = 0; i < cells.size(); i++) {
			result[i + 1] = ((Integer) cells.get(i)).intValue();
		}
		return result;
	}

	public final void populateMenu(Menu menu) {
		// Item ids 1 to 3 must line up with the screens array in handleMenuAction.
		menu.add(0, 1, 0, StringIds.historyButton);
		menu.add(0, 2, 0, StringIds.settingsButton);
		menu.add(0, 3, 0, StringIds.leaderboardButton);
	}

	public final void handleMenuAction(Activity activity, int id) {
		Class[] screens = { HistoryAct.class, SettingsAct.class, LeaderboardAct.class };
		// Ids outside 1 to 3 are ignored.
		if (id >= 1 && id <= 3) {
			activity.startActivity(new Intent(activity, screens[id - 1]));
		}
	}

	public final void submitScore(int table, int score) {
		Score entry = new Score(Double.valueOf(score));
		entry.setMode(Integer.valueOf(table));
		// Each call sends a separate request, whose result goes to ScoreloopNoopObserver.
		new ScoreController(new ScoreloopNoopObserver(this)).submitScore(entry);
	}

	private void submitTable(int mode, GameHistory.HistoryItem[] items, int count) {
		for (int i = 0; i < count; i++) {
			// Sends one submission per stored entry, so a full table sends ten.
			submitScore(mode, items[i].sc);
		}
	}

	/**
	 * The basic tables go to modes 0 to 2, the extended ones to 3 to 5.
	 */
	public final void submitHistoryScores() {
		for (int ext = 0; ext < 2; ext++) {
			// The extended pass is skipped while gh2 is null.
			GameHistory h = ext == 0 ? history : history.gh2;
			if (h != null) {
				submitTable(ext * 3, h.ehi, h.eic);
				submitTable(ext * 3 + 1, h.mhi, h.mic);
				submitTable(ext * 3 + 2, h.hhi, h.hic);
			}
		}
	}
}
