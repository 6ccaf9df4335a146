package com.brisatro.colorball;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Codes: 1 redraws, 2 updates previews, 3 ends a move, 4 pauses, 6 cancels a move, 7 and 10 clear
 * the selection, 8 shows the move count, 9 evaluates history. Other codes are ignored.
 */
final class GameHandler extends Handler {
	final GameAct activity;
	
	GameHandler(final GameAct gameAct) {
		activity = gameAct;
	}
	
	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
		case 1:
			activity.boardView.invalidate();
			break;
		case 3:
			activity.boardView.endMove();
			Toast.makeText(activity, StringIds.endMoveMessage, Toast.LENGTH_SHORT).show();
			break;
		case 8:
			// statusText may be null, in which case the count is skipped.
			if (activity.statusText != null) {
				activity.statusText.setText(activity.getString(StringIds.movesLabel) + " " + activity.game.getMoveCount());
			}
			break;
		case 6:
			activity.boardView.cancelMove();
			break;
		case 7:
			activity.boardView.clearSelection();
			break;
		case 2:
			activity.previewView1.setImageBitmap(activity.boardView.getBallBitmap(activity.game.getPreview1()));
			activity.previewView2.setImageBitmap(activity.boardView.getBallBitmap(activity.game.getPreview2()));
			activity.previewView3.setImageBitmap(activity.boardView.getBallBitmap(activity.game.getPreview3()));
			break;
		case 4:
			activity.paused = true;
			activity.launchPaused();
			break;
		case 9:
			activity.evaluateHistory();
			break;
		case 10:
			activity.boardView.clearSelection();
			break;
		}
	}
}
