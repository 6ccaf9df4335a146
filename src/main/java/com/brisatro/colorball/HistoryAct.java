/*
 * Shows the stored high scores as a list of sections, one for each difficulty that has at least
 * one record, built in onCreate from the app's GameHistory. The three base sections come first,
 * and the three from gh2 are added only when it holds a record. Each section fills four parallel
 * columns (rank, name, date and score) with one row per entry. The dialog button is shown only
 * when either history has entries.
 */
package com.brisatro.colorball;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryAct extends Activity {
	ColorBallApp app = null;
	private Settings settings = GameHolder.instance;
	ViewGroup listContainer;
	private LayoutInflater inflater = null;
	/**
	 * Every section added to listContainer, in display order.
	 */
	List sectionViews = new ArrayList();
	/**
	 * Dismissed and cleared in onStop.
	 */
	AlertDialog dialog = null;
	
	private static String twoDigits(int d) {
		// Ranks 1 to 9 get a leading space, so 7 gives " 7". Other values keep their last two
		// digits, so 12 gives "12" and 0 gives "00".
		if(d > 0 && d < 10)
			return " " + d;
	    return (String.valueOf(d % 100 / 10) + String.valueOf(d % 10));
	}
	
	/**
	 * Builds year/month/day with a two-digit month and day in the default time zone, so month 3
	 * and day 5 end in "/03/05".
	 */
	private static String formatDate(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append("/");
		sb.append(month / 10);
		sb.append(month % 10);
		sb.append("/");
		sb.append(day / 10);
		sb.append(day % 10);
		return sb.toString();
	}
	
	/**
	 * extended reads gh2, which is non-null only when hasExtendedRecords is true. onCreate depends on
	 * that.
	 */
	private void addEasySection(boolean extended) {
		GameHistory history;
		if (extended)
			history = app.history.gh2;
		else
			history = app.history;

		// An empty table adds no section at all.
		if(history.eic == 0)
			return;
		ViewGroup section = (ViewGroup)inflater.inflate(LayoutIds.sectionLayout, null);
        TextView title = (TextView)section.findViewById(ViewIds.sectionTitle);
        // Plain labels are used when only base records exist; once extended records exist, base
        // and extended sections get distinct titles.
        if (!hasExtendedRecords())
        	title.setText(StringIds.easyLabel);
        else if (extended)
        	title.setText(StringIds.extEasyTitle);
        else
        	title.setText(StringIds.easyTitle);
	    ViewGroup rankColumn = (ViewGroup)section.findViewById(ViewIds.rankColumn);
	    ViewGroup nameColumn = (ViewGroup)section.findViewById(ViewIds.nameColumn);
	    ViewGroup dateColumn = (ViewGroup)section.findViewById(ViewIds.dateColumn);
	    ViewGroup scoreColumn = (ViewGroup)section.findViewById(ViewIds.scoreColumn);
	    // Each entry adds one view to each of the four columns, so the rows line up only because
	    // every column gets the same count in the same order.
	    for(int i = 0; i < history.eic; i++) {
	    	TextView item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(twoDigits(i+1));
	        rankColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(history.ehi[i].nm);
	        nameColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(formatDate(history.ehi[i].tm));
	        dateColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(String.valueOf(history.ehi[i].sc));
	        // Scores are right-aligned in their column.
	        item.setGravity(Gravity.RIGHT);
	        scoreColumn.addView(item);
	    }
	    // Sections are appended, so the call order in onCreate sets their order on screen.
	    listContainer.addView(section);
	    sectionViews.add(section);
	}

	/**
	 * True only when gh2 exists and at least one of its three tables has entries; it is recomputed
	 * on each call.
	 */
	private boolean hasExtendedRecords() {
		int largeTotal = 0;
		if (app.history.gh2 != null) {
			largeTotal += app.history.gh2.eic;
			largeTotal += app.history.gh2.mic;
			largeTotal += app.history.gh2.hic;
		}
		return (largeTotal > 0 );
	}
	
	private void addMediumSection(boolean extended) {
		GameHistory history;
		if (extended)
			history = app.history.gh2;
		else
			history = app.history;

		// Same steps as addEasySection, using the medium table.
		if(history.mic == 0)
			return;
		ViewGroup section = (ViewGroup)inflater.inflate(LayoutIds.sectionLayout, null);
        TextView title = (TextView)section.findViewById(ViewIds.sectionTitle);
        if (!hasExtendedRecords())
        	title.setText(StringIds.mediumLabel);
        else if (extended)
        	title.setText(StringIds.extMediumTitle);
        else
        	title.setText(StringIds.mediumTitle);
	    ViewGroup rankColumn = (ViewGroup)section.findViewById(ViewIds.rankColumn);
	    ViewGroup nameColumn = (ViewGroup)section.findViewById(ViewIds.nameColumn);
	    ViewGroup dateColumn = (ViewGroup)section.findViewById(ViewIds.dateColumn);
	    ViewGroup scoreColumn = (ViewGroup)section.findViewById(ViewIds.scoreColumn);
	    for(int i = 0; i < history.mic; i++) {
	    	TextView item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(twoDigits(i+1));
	        rankColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(history.mhi[i].nm);
	        nameColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(formatDate(history.mhi[i].tm));
	        dateColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(String.valueOf(history.mhi[i].sc));
	        item.setGravity(Gravity.RIGHT);
	        scoreColumn.addView(item);
	    }
	    listContainer.addView(section);
	    sectionViews.add(section);
	}
	
	private void addHardSection(boolean extended) {
		GameHistory history;
		if (extended)
			history = app.history.gh2;
		else
			history = app.history;

		// Same steps again, for the hard table.
		if(history.hic == 0)
			return;
		ViewGroup section = (ViewGroup)inflater.inflate(LayoutIds.sectionLayout, null);
        TextView title = (TextView)section.findViewById(ViewIds.sectionTitle);
        if (!hasExtendedRecords())
        	title.setText(StringIds.hardLabel);
        else if (extended)
        	title.setText(StringIds.extHardTitle);
        else
        	title.setText(StringIds.hardTitle);
	    ViewGroup rankColumn = (ViewGroup)section.findViewById(ViewIds.rankColumn);
	    ViewGroup nameColumn = (ViewGroup)section.findViewById(ViewIds.nameColumn);
	    ViewGroup dateColumn = (ViewGroup)section.findViewById(ViewIds.dateColumn);
	    ViewGroup scoreColumn = (ViewGroup)section.findViewById(ViewIds.scoreColumn);
	    for(int i = 0; i < history.hic; i++) {
	    	TextView item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(twoDigits(i+1));
	        rankColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(history.hhi[i].nm);
	        nameColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(formatDate(history.hhi[i].tm));
	        dateColumn.addView(item);
	        item = (TextView)inflater.inflate(LayoutIds.rowLayout,null);
	        item.setText(String.valueOf(history.hhi[i].sc));
	        item.setGravity(Gravity.RIGHT);
	        scoreColumn.addView(item);
	    }
	    listContainer.addView(section);
	    sectionViews.add(section);
	}
	
    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	if (settings.fullScreen){
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);    		
    	}
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.historyLayout);
	    app = (ColorBallApp) getApplication();
        inflater = LayoutInflater.from(this);
        listContainer = (ViewGroup)findViewById(ViewIds.listContainer);
        // The base sections come first, and each one skips itself when empty.
        addEasySection(false);
        addMediumSection(false);
        addHardSection(false);
        // The extended sections run only under this check, which also makes sure gh2 is non-null
        // for them.
        if (hasExtendedRecords()) {
        	addEasySection(true);
        	addMediumSection(true);
        	addHardSection(true);
        }
        View showDialogButton = findViewById(ViewIds.showDialogButton);
        // Counts records across both histories; INVISIBLE hides the button but keeps its space in
        // the layout.
        int largeSum = app.history.eic + app.history.mic + app.history.hic;
        if (app.history.gh2 != null) {
        	largeSum += app.history.gh2.eic + app.history.gh2.mic + app.history.gh2.hic;
        }
        if (largeSum > 0)
        	showDialogButton.setVisibility(View.VISIBLE);
        else
        	showDialogButton.setVisibility(View.INVISIBLE);
        // The listener is attached even when the button is hidden.
        showDialogButton.setOnClickListener(new ShowDialogClickListener(this));
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onStart(){
    	super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onStop() {
    	super.onStop();
        FlurryAgent.onEndSession(this);
        // Dismissing here keeps the dialog from outliving the window.
        if(dialog != null && dialog.isShowing()) {
        	dialog.dismiss();
        }
        dialog = null;
    }
}
