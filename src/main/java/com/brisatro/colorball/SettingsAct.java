/*
 * Settings screen built on the SettingsActivity base class. onCreate names the ColorBallConfig
 * preferences and adds four check boxes. onItemChanged copies each change into the shared Settings
 * object, so other screens see it without rereading preferences. The keys are the same ones
 * LeaderboardAct writes to ColorBallConfig.
 */
package com.brisatro.colorball;

import android.os.Bundle;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.telbedex.preference.CheckBoxItem;
import com.telbedex.preference.PreferenceItem;
import com.telbedex.preference.SettingsActivity;

public class SettingsAct extends SettingsActivity {
	private Settings settings = GameHolder.instance;
	
	@Override
	public final boolean onItemChanged(PreferenceItem item) {
		final String itemKey = item.getKey();
		if ("isfullscreen".equalsIgnoreCase(itemKey)) {
			settings.fullScreen = ((CheckBoxItem)item).isChecked();
		} else if ("iskeepscreen".equalsIgnoreCase(itemKey)) {
			settings.keepScreen = ((CheckBoxItem)item).isChecked();
		} else if ("iscancelmove".equalsIgnoreCase(itemKey)) {
			settings.cancelMove = ((CheckBoxItem)item).isChecked();
		} else if ("isconfirmstep".equalsIgnoreCase(itemKey)) {
			settings.confirmStep = ((CheckBoxItem)item).isChecked();
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full screen is read from the in-memory settings, so toggling it here takes effect the
		// next time this screen is created.
		if (settings.fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		setPrefsName("ColorBallConfig");
		applyTheme();
		addCheckBox("isfullscreen", false, getString(StringIds.fullScreenTitle),
				getString(StringIds.fullScreenSummaryOn), getString(StringIds.fullScreenSummaryOff));
		addCheckBox("iskeepscreen", true, getString(StringIds.keepScreenTitle),
				getString(StringIds.keepScreenSummaryOn), getString(StringIds.keepScreenSummaryOff));
		addCheckBox("iscancelmove", true, getString(StringIds.cancelMoveTitle),
				getString(StringIds.cancelMoveSummaryOn), getString(StringIds.cancelMoveSummaryOff));
		addCheckBox("isconfirmstep", false, getString(StringIds.confirmStepTitle),
				getString(StringIds.confirmStepSummaryOn), getString(StringIds.confirmStepSummaryOff));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each onStart opens a Flurry session that onStop closes, the same pairing LeaderboardAct
		// uses.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
