/*
 * Turns move and cancel requests into work for GameLoop by filling its public fields. Message 16
 * unpacks the two cells, asks the app for a path and, when one exists, for the cells the move
 * would purge. It sets ACTION_BEGIN_MOVE last, or posts message 3 to the UI when there is no path.
 * Message 17 requests a cancel and unpauses the loop.
 */
package com.brisatro.colorball;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PathHandler extends Handler {

	final GameAct activity;

	PathHandler(GameAct activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			// Requests that arrive while a move, purge or placement is under way are dropped.
			if (activity.game.getTurnState() == GameBoard.STATE_NORMAL) {
				int fromRow = (msg.arg1 >> 8) & 0xff;
				int fromCol = msg.arg1 & 0xff;
				int toRow = (msg.arg2 >> 8) & 0xff;
				int toCol = msg.arg2 & 0xff;
				int[][] board = activity.game.getGrid();
				int[] path = activity.app.findPath(fromRow, fromCol, toRow, toCol, GameBoard.BOARD_SIZE, GameBoard.BOARD_SIZE, board);
				if (path != null) {
					activity.loopTask.startRow = fromRow;
					activity.loopTask.startCol = fromCol;
					activity.loopTask.endRow = toRow;
					activity.loopTask.endCol = toCol;
					activity.loopTask.path = path;

					// find out if move results in purge
					activity.loopTask.purge = activity.app.findPurge(fromRow, fromCol, toRow, toCol, GameBoard.BOARD_SIZE, GameBoard.BOARD_SIZE, board);
					if (activity.loopTask.purge != null) {
						activity.loopTask.purgePending = true;
					}
					activity.loopTask.action = GameLoop.ACTION_BEGIN_MOVE;
				} else {
					// no path to the target cell
					activity.uiHandler.sendEmptyMessage(3);
				}
			}
			break;
		case 17:
			activity.loopTask.action = GameLoop.ACTION_CANCEL_MOVE;
			activity.paused = false;
			break;
		default:

		}
	}
}
