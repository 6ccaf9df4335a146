package com.brisatro.colorball;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Codes: 1 redraws, 2 updates previews, 3 ends a move, 4 pauses, 6 cancels a move, 7 and 10 clear
 * the selection, 8 shows the score, 9 evaluates history. Other codes are ignored.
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
			// infoView may be null, in which case the score is skipped.
			if (activity.infoView != null) {
				activity.infoView.setText(activity.getString(StringIds.movesLabel) + " " + activity.game.getScore());
			}
			break;
		case 6:
			activity.boardView.cancelMove();
			break;
		case 7:
			activity.boardView.clearSelection();
			break;
		case 2:
			activity.nextBallView1.setImageBitmap(activity.boardView.getBallBitmap(activity.game.getNextColor0()));
			activity.nextBallView2.setImageBitmap(activity.boardView.getBallBitmap(activity.game.getNextColor1()));
			activity.nextBallView3.setImageBitmap(activity.boardView.getBallBitmap(activity.game.getNextColor2()));
			break;
		case 4:
			activity.paused = true;
			GameAct.showQuitDialog(activity);
			break;
		case 9:
			GameAct.showGameOver(activity);
			break;
		case 10:
			activity.boardView.clearSelection();
			break;
		}
	}
}
