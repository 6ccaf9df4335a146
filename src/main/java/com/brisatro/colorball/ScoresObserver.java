/*
 * Callback shared by the six score requests that LeaderboardHandler starts. Each successful reply
 * goes back to the handler as message 5, with the mode in arg1 and the score list in obj, so
 * rendering happens in the handler. A failure hides the progress and shows a load-failed toast.
 */
package com.brisatro.colorball;

import android.os.Message;
import android.widget.Toast;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;

import java.util.List;

final class ScoresObserver implements RequestControllerObserver {
	final LeaderboardAct activity;
	
	ScoresObserver(final LeaderboardAct leaderboardAct) {
		activity = leaderboardAct;
	}
	
	@Override
	public final void requestControllerDidFail(final RequestController requestController, final Exception exception) {
		activity.hideProgress();
		Toast.makeText(activity, StringIds.loadScoresFailed, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public final void requestControllerDidReceiveResponse(final RequestController requestController) {
		final ScoresController controller = (ScoresController)requestController;
		final List<?> scores = controller.getScores();
		final Message message = activity.handler.obtainMessage(5);
		message.arg1 = controller.getMode();
		message.obj = scores;
		activity.handler.sendMessage(message);
		// The progress is hidden right after posting, so the first reply closes the dialog even
		// while other modes are still pending.
		activity.hideProgress();
	}
}
