/*
 * Drives the board one step every 100 ms. When not paused, it runs the step for the current turn
 * state, posts UI messages, advances the state machine and then applies at most one move or cancel
 * request left in its public fields by PathHandler. It re-posts itself on loopHandler even while
 * paused, so the loop keeps ticking.
 */
package com.brisatro.colorball;

final class GameLoop implements Runnable {

	public static final int ACTION_BEGIN_MOVE = 1;
	public static final int ACTION_CANCEL_MOVE = 2;

	public int action;
	public int startRow;
	public int startCol;
	public int endRow;
	public int endCol;
	public int[] path;

	/**
	 * Set together with purge when the requested move completes a line, and consumed along with
	 * ACTION_BEGIN_MOVE.
	 */
	public boolean purgePending;
	public int[] purge;
	
	final GameAct activity;

	GameLoop(GameAct activity) {
		this.activity = activity;
		action = 0;
		purgePending = false;
	}

	@Override
	public final void run() {
		if (!activity.paused) {
			switch (activity.game.getTurnState()) {
			case GameBoard.STATE_MOVING:
				activity.game.advancePath();
				break;
			case GameBoard.STATE_PLACING:
				activity.uiHandler.sendEmptyMessage(10);
				activity.game.placeBall();
				break;
			case GameBoard.STATE_PURGING:
				activity.game.purgeStep();
				break;
			case GameBoard.STATE_CANCEL_MOVE:
				activity.game.cancelMove();
				break;
			case GameBoard.STATE_NORMAL:
			default:
			}

			// notify the UI thread of the new board state
			switch (activity.game.getTurnState()) {
			case GameBoard.STATE_MOVING:
				activity.uiHandler.sendEmptyMessage(1);
				break;
			case GameBoard.STATE_PLACING:
				activity.uiHandler.sendEmptyMessage(1);
				activity.uiHandler.sendEmptyMessage(2);
				activity.uiHandler.sendEmptyMessage(8);
				break;
			case GameBoard.STATE_PURGING:
			case GameBoard.STATE_CANCEL_MOVE:
				activity.uiHandler.sendEmptyMessage(1);
				break;
			case GameBoard.STATE_NORMAL:
			default:
			}

			// Comparing the state before and after updateState detects that a move or a purge has
			// just finished.
			int preState = activity.game.getTurnState();
			activity.game.updateState();
			int postState = activity.game.getTurnState();

			if (preState != postState) {
				if (preState == GameBoard.STATE_MOVING) {
					activity.uiHandler.sendEmptyMessage(7);
				} else if (preState == GameBoard.STATE_PURGING) {
					activity.uiHandler.sendEmptyMessage(8);
				}
			}

			// handle actions
			switch (action) {
			case ACTION_BEGIN_MOVE:
				activity.game.beginMove(startRow, startCol, endRow, endCol, path);
				if (purgePending) {
					activity.game.setPurgeCells(purge);
					purgePending = false;
				}
				activity.uiHandler.sendEmptyMessage(5);
				break;
			case ACTION_CANCEL_MOVE:
				activity.game.finishPurge();
				activity.uiHandler.sendEmptyMessage(6);
				break;
			default:
			}
			action = 0;
		}
		activity.loopHandler.postDelayed(this, 100L);
	}
}
