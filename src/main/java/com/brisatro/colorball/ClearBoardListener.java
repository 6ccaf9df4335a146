package com.brisatro.colorball;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Clears history: zeroes eic, mic and hic on history and on gh2 when present, saves, then hides
 * the clear button and removes the sections.
 */
final class ClearBoardListener implements DialogInterface.OnClickListener {
	final ShowDialogClickListener outer;
	private final View clearButton;
	
	ClearBoardListener(final ShowDialogClickListener showDialogClickListener, final View view) {
		outer = showDialogClickListener;
		clearButton = view;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		outer.activity.app.history.eic = 0;
		outer.activity.app.history.mic = 0;
		outer.activity.app.history.hic = 0;
		final GameHistory subHistory = outer.activity.app.history.gh2;
		if (subHistory != null) {
			subHistory.eic = 0;
			subHistory.mic = 0;
			subHistory.hic = 0;
		}
		// Saves only after both levels are zeroed, so the stored copy matches.
		outer.activity.app.saveHistory();
		clearButton.setVisibility(View.INVISIBLE);
		for (final ViewGroup scoreLine : (List<ViewGroup>) outer.activity.sectionViews) {
			outer.activity.listContainer.removeView(scoreLine);
		}
	}
}
