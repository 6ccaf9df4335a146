/*
 * Turns messages from the leaderboard flow into UI work on the thread that created it. Message 4
 * starts score requests for modes 0 through 5, all sharing one ScoresObserver. Message 5 renders
 * one mode's reply, taking the mode from arg1 and the score list from obj as ScoresObserver fills
 * them. Message 6 submits history scores through the app.
 */
package com.brisatro.colorball;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.List;

final class LeaderboardHandler extends Handler {
	final LeaderboardAct activity;
	
	LeaderboardHandler(final LeaderboardAct leaderboardAct) {
		activity = leaderboardAct;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 4:
			activity.showProgress();
			final ScoresObserver observer = new ScoresObserver(activity);
			LeaderboardAct.loadScores(0, observer);
			LeaderboardAct.loadScores(1, observer);
			LeaderboardAct.loadScores(2, observer);
			LeaderboardAct.loadScores(3, observer);
			LeaderboardAct.loadScores(4, observer);
			LeaderboardAct.loadScores(5, observer);
			break;
		case 5:
			final int mode = msg.arg1;
			final List<?> scores = (List<?>)msg.obj;
			activity.hideProgress();
			// A null or empty list only hides the progress; nothing is added to the screen.
			if (scores != null) {
				final int count = scores.size();
				if (count != 0) {
					final ViewGroup scoreBox = (ViewGroup)activity.inflater.inflate(LayoutIds.scoreBox, null);
					final TextView scoreTitle = (TextView)scoreBox.findViewById(ViewIds.scoreTitle);
					ViewGroup group;
					// Only modes 0 to 2 have a container to fill. Modes 3 to 5 set a title but end
					// with group null, so their box is never attached, and any other mode is
					// ignored the same way.
					switch (mode) {
					case 0:
						scoreTitle.setText(StringIds.mode0Title);
						group = (ViewGroup)activity.findViewById(ViewIds.mode0Scores);
						break; 
					case 1:
						scoreTitle.setText(StringIds.mode1Title);
						group = (ViewGroup)activity.findViewById(ViewIds.mode1Scores);
						break;
					case 2:
						scoreTitle.setText(StringIds.mode2Title);
						group = (ViewGroup)activity.findViewById(ViewIds.mode2Scores);
						break;
					case 3:
						scoreTitle.setText(StringIds.mode3Title);
						group = null;
						break;
					case 4:
						scoreTitle.setText(StringIds.mode4Title);
						group = null;
						break;
					case 5:
						scoreTitle.setText(StringIds.mode5Title);
						group = null;
					default:
						group = null;
					}
					if (group != null) {
						final ViewGroup rankElem = (ViewGroup)scoreBox.findViewById(ViewIds.rankColumn);
						final ViewGroup nameElem = (ViewGroup)scoreBox.findViewById(ViewIds.nameColumn);
						final ViewGroup scoreElem = (ViewGroup)scoreBox.findViewById(ViewIds.scoreColumn);
						for (int i = 0; i < count; i++) {
							final Score score = (Score)scores.get(i);
							TextView textView;
							// rank
							textView = (TextView)activity.inflater.inflate(LayoutIds.scoreItem, null);
							// Ranks 1 to 9 get a leading space; larger ranks print their last two
							// digits, so rank 7 gives " 7" and rank 10 gives "10", keeping the
							// column two characters wide.
							final int rank = i + 1;
							final String label;
							if (rank > 0 && rank < 10) {
								label = " " + rank;
							} else {
								label = String.valueOf(rank % 100 / 10) + String.valueOf(rank % 10);
							}
							textView.setText(label);
							rankElem.addView(textView);
							// name
							textView = (TextView)activity.inflater.inflate(LayoutIds.scoreItem, null);
							textView.setText(score.getUser().getLogin());
							nameElem.addView(textView);
							// score
							textView = (TextView)activity.inflater.inflate(LayoutIds.scoreItem, null);
							// The result is shown as a whole number, right-aligned in its column.
							textView.setText(String.valueOf(score.getResult().longValue()));
							textView.setGravity(Gravity.RIGHT);
							scoreElem.addView(textView);
						}
						// Clearing first replaces a box from an earlier load of the same mode
						// instead of adding a second one.
						group.removeAllViews();
						group.addView(scoreBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
			break;
		case 6:
			activity.app.submitHistoryScores();
			break;
		}
	}
}
