/*
 * Runs one game screen. onCreate binds the layout, loads seven ball images into the board view,
 * and registers this activity as the board's listener and the game's codec. It then either resumes
 * the shared GameBoard or starts a new game from the intent's level. Moves and other work go to a
 * background HandlerThread through loopHandler, while UI updates are queued as numbered messages
 * on uiHandler. Board callbacks such as requestMove, onGameOver and onFirstLayout feed these
 * queues, and showGameOver records the score in the app's history before it shows the result
 * dialog.
 */
package com.brisatro.colorball;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class GameAct extends Activity implements BoardRenderer, DataCodec {
	ColorBallApp app = null;
	/**
	 * Captured once when the activity is constructed; its fields are read at each use.
	 */
	private Settings settings = GameHolder.instance;
	BoardView boardView;
	GameBoard game;
	TextView infoView;
	ImageView nextBallView1;
	ImageView nextBallView2;
	ImageView nextBallView3;
	AlertDialog quitDialog;
	AlertDialog recordDialog = null;
	/**
	 * Prefilled into the high-score name field; it stays empty when the stored name is missing or
	 * too long.
	 */
	String lastUserName = "";

    /**
     * Receives the numbered UI messages sent below; GameHandler interprets the codes.
     */
    Handler uiHandler = new GameHandler(this);
    private Looper loopLooper = null;
    /**
     * Bound to the Gameloop thread's looper in onCreate and null until then, so requestMove must
     * not run earlier.
     */
    Handler loopHandler = null;
    GameLoop loopTask = null;

    /**
     * Set in onPause while a game is active, and cleared in onResume unless the quit dialog is up.
     */
    boolean paused = false;
    
    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The window flags and the no-title feature are requested before setContentView, as
    	// Android requires for requestWindowFeature.
    	if (settings.fullScreen){
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);    		
    	}
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.gameLayout);
        View checkButton = findViewById(ViewIds.checkinButton);
        checkButton.setOnClickListener(new CheckinClickListener(this));
        
        app = (ColorBallApp)getApplication();
        game = GameBoard.getInstance();
        boardView = (BoardView)findViewById(ViewIds.boardView);
        // Ball images are loaded for indices 1 to 7 inclusive; index 0 is never set here.
        for (int i=1; i<8; i++){
        	byte[] ballData = app.getBallBytes(i);
        	boardView.setBallImage(i, ballData);
        }        
        boardView.setListener(this);
        // The game reaches this activity's encode and decode through the codec interface.
        game.setCodec(this);
        infoView = (TextView)findViewById(ViewIds.infoView);
        nextBallView1 = (ImageView)findViewById(ViewIds.nextBallView1);
        nextBallView2 = (ImageView)findViewById(ViewIds.nextBallView2);
        nextBallView3 = (ImageView)findViewById(ViewIds.nextBallView3);
        Intent intent = getIntent();
        String operate = intent.getStringExtra("operate");
        
        if("resume".equalsIgnoreCase(operate)){
        	// After a process restart the game is only in gamesave.dat.
        	if (!game.isActive()) {
        		game.load();
        	}
        	setLevelTitle(game.getGameMode());
        	game.resume();
        	boardView.setKeepScreenOn(settings.keepScreen);
    		// Resume posts messages 1, 8 and 2 in that order, while a new game posts only 8.
    		uiHandler.sendEmptyMessage(1);
    		uiHandler.sendEmptyMessage(8);
    		uiHandler.sendEmptyMessage(2);
        }else{
	        // Any other or missing operate extra starts a fresh game, and the mode defaults to 6
	        // when there is no level extra.
	        int gameMode = intent.getIntExtra("level", 6);
	        setLevelTitle(gameMode);
	        game.startNewGame(gameMode);
	        boardView.setKeepScreenOn(settings.keepScreen);
			uiHandler.sendEmptyMessage(8);
        }
        SharedPreferences mPrefs = getSharedPreferences("ColorBallConfig", 0);
        if (mPrefs.contains("lastusername")) {
        	lastUserName = mPrefs.getString("lastusername", "");
        	// A stored name longer than 19 bytes in the default charset is dropped, so a
        	// 20-character ASCII name becomes empty.
        	if (lastUserName.getBytes().length > 19) {
        		lastUserName = "";
        	}
        }
        // The loop runs on its own thread so its work does not block the UI; its looper is quit in
        // onDestroy.
        HandlerThread  pathFinderThread = new HandlerThread("Gameloop");
        pathFinderThread.start();
        loopLooper = pathFinderThread.getLooper();
        loopHandler = new PathHandler(this,loopLooper);
        loopTask = new GameLoop(this);
        // The first run of GameLoop is posted 100 ms after creation.
        loopHandler.postDelayed(loopTask, 100);
    }
    
    @Override
    public void onStart(){
    	super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // While the quit dialog is showing, the game stays paused, so returning to the screen does
        // not resume play behind it.
        if (quitDialog == null || !quitDialog.isShowing()){
        	paused = false;
        }
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	FlurryAgent.onEndSession(this);    	
        // Dialogs are dismissed on stop so none outlives the window; quitDialog is always dropped,
        // so showQuitDialog builds a new one next time.
        if (recordDialog != null && recordDialog.isShowing()){
        	recordDialog.dismiss();        	 
        	recordDialog = null;
        }
        if (quitDialog != null && quitDialog.isShowing()){
        	quitDialog.dismiss();
        }
        quitDialog = null;
    }
    @Override
    public void onDestroy() {
        // Stops the Gameloop thread; messages still queued on loopHandler are not processed after
        // this.
        loopLooper.quit();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	app.populateMenu(menu);
        // Restart goes in group 1 with id 6; onPrepareOptionsMenu shows it only when no game is
        // active, and onOptionsItemSelected handles it.
        MenuItem actItem = menu.add(1,6,1,StringIds.restartLabel);
        actItem.setIcon(android.R.drawable.ic_menu_add);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	if (game.isActive()){
    		menu.setGroupVisible(1,false);
    	}
    	else {
    		menu.setGroupVisible(1,true);
    	}
    	return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
    	// Restart keeps the current mode.
    	case 6:
        	int gameMode = game.getGameMode();
        	game.startNewGame(gameMode);
        	boardView.setKeepScreenOn(settings.keepScreen);
        	uiHandler.sendEmptyMessage(8);
    		break;    	
    	// Id 7 does nothing here and is not passed to the app.
    	case 7:         
    		break;
    	default:
    		app.handleMenuAction(this, item.getItemId());
    	}
	    return super.onOptionsItemSelected(item);	    
    }    
    
    private void setLevelTitle(int mode) {
    	TextView titleView = (TextView) findViewById(ViewIds.levelTitle);
    	// Finished games use the full mode value, so modes 20 to 22 get their own titles.
    	// Otherwise only the low four bits count, so 21 & 0xf = 5 gives mediumLabel. Unknown modes
    	// leave the title unchanged.
    	if(game.isFinished()) {
    		switch(mode) {
    		case 4:
    			titleView.setText(StringIds.easyTitle);
    			break;
    		case 5:
    			titleView.setText(StringIds.mediumTitle);
    			break;
    		case 6:
    			titleView.setText(StringIds.hardTitle);
    			break;
    		case 20:
    			titleView.setText(StringIds.extEasyTitle);
    			break;
    		case 21:
    			titleView.setText(StringIds.extMediumTitle);
    			break;
    		case 22:
    			titleView.setText(StringIds.extHardTitle);
    			break;
    		default:
    			break;
    		}
    	}
    	else {
			switch(mode & 0xf) {
			case 4:
				titleView.setText(StringIds.easyLabel);
				break;
			case 5:
				titleView.setText(StringIds.mediumLabel);
				break;
			case 6:
				titleView.setText(StringIds.hardLabel);
				break;
			default:
				break;
			}
    	}
	}

	static void showQuitDialog(GameAct act) {
		// Built once and reused until onStop clears the field.
		if (act.quitDialog == null) {
			act.quitDialog = new AlertDialog.Builder(act)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setTitle(StringIds.confirmTitle)
				.setMessage(StringIds.quitMessage)
				.setPositiveButton(StringIds.yesButton, new ResumeDialogListener(act))
				.setNegativeButton(StringIds.noButton, new PauseDismissListener(act))
				.create();
		}
		act.quitDialog.show();
	}

	static void showGameOver(GameAct act) {
		int gameMode = act.game.getGameMode();
		int score = act.game.getScore();
		String scoreText = act.getText(StringIds.scoreLabel) + " " + score;
		// CreateExt makes sure the second history exists before a result in these modes is
		// recorded, since onFinishPuzzle drops the result while it is null.
		if ((gameMode & 0xf0) == GameBoard.MODE_HUMAN) {
			act.app.history.CreateExt();
		}
		// The result is stored and saved first, so isNewTopItem below checks against a table that
		// already holds this score.
		act.app.history.onFinishPuzzle(gameMode, System.currentTimeMillis(), score, act.lastUserName);
		act.app.saveHistory();
		// Game over releases the keep-screen-on flag that was set when play started.
		act.boardView.setKeepScreenOn(false);
		if (act.app.history.isNewTopItem(gameMode, score)) {
			View nameView = LayoutInflater.from(act).inflate(LayoutIds.nameInputLayout, null);
			((TextView) nameView.findViewById(ViewIds.scoreText)).setText(scoreText);
			EditText nameEdit = (EditText) nameView.findViewById(ViewIds.nameEdit);
			nameEdit.setText(act.lastUserName);
			nameEdit.addTextChangedListener(new LengthLimitWatcher(act, nameEdit));
			act.recordDialog = new AlertDialog.Builder(act)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setTitle(StringIds.gameOverTitle)
				.setView(nameView)
				.setPositiveButton(StringIds.okButton, new UsernameDialogListener(act, nameEdit))
				.create();
			act.recordDialog.show();
			// table index: level 0..2, plus 3 for the extended modes
			int level;
			// Mode 6 gives level 2, mode 5 gives 1, and 4 or anything else gives 0; table adds 3
			// when bit 0x10 equals MODE_HUMAN.
			switch (gameMode & 0xf) {
			case 5:
				level = 1;
				break;
			case 6:
				level = 2;
				break;
			default:
				level = 0;
				break;
			}
			int table = (gameMode & 0x10) == GameBoard.MODE_HUMAN ? level + 3 : level;
			// A score is submitted only when it enters the top list.
			act.app.submitScore(table, score);
		}
		else {
			// Ordinary results get a cancelable dialog showing only the score, with an OK button
			// that just closes it.
			act.recordDialog = new AlertDialog.Builder(act)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(StringIds.gameOverTitle)
				.setMessage(scoreText)
				.setPositiveButton(StringIds.okButton, null)
				.create();
			act.recordDialog.show();
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		// Only a game in progress is saved. A failed save is logged as an event and otherwise
		// ignored, so leaving the screen does not crash on it.
		if(game.isActive()) {
			paused = true;
        	try {
				game.save();
			} catch (Exception e) {
				FlurryAgent.logEvent("saveException");
			}       	
		}
	}

	@Override
	public final void onTouchWhileBusy() {
		// Touches during a move are ignored unless cancelMove is set, in which case message 4 is
		// sent.
		if(game.getTurnState() == GameBoard.STATE_MOVING) {
			if(settings.cancelMove) {
				uiHandler.sendEmptyMessage(4);				
			}
		}
	}

	@Override
	public final void requestMove(int fromRow, int fromCol, int toRow, int toCol) {
		// Confirmation is asked only for short moves, where row and column each change by at most
		// one. For example, (2,2) to (3,1) asks first, while (2,2) to (4,2) goes straight to the
		// loop.
		if(settings.confirmStep &&
				((toRow - fromRow >= -1) && (toRow - fromRow <= 1) 
				&& (toCol - fromCol >= -1) && (toCol - fromCol <= 1))
				){
        	new AlertDialog.Builder(this)
        		.setIcon(android.R.drawable.ic_dialog_info)
        		.setTitle(StringIds.confirmTitle)
        		.setMessage(StringIds.confirmMessage)
        		.setPositiveButton(StringIds.yesButton, new MoveClickListener(this,fromRow,fromCol,toRow,toCol))
        		.setNegativeButton(StringIds.noButton, new ConfirmClickListener(this))
        		.show();
		}
		else{
	        Message msg = loopHandler.obtainMessage(16);
	        // Row goes in the high byte and column in the low byte, so row 3, column 5 gives 0x305
	        // = 773; this packing needs coordinates below 256.
	        msg.arg1 = (fromRow << 8) + fromCol;
	        msg.arg2 = (toRow << 8) + toCol;
	        loopHandler.sendMessage(msg);        	
		}
	}

	@Override
	public final void onFirstLayout() {
		// The previews use the bitmaps BoardView built from the images loaded in onCreate.
		nextBallView1.setImageBitmap(boardView.getBallBitmap(game.getNextColor0()));
		nextBallView2.setImageBitmap(boardView.getBallBitmap(game.getNextColor1()));
		nextBallView3.setImageBitmap(boardView.getBallBitmap(game.getNextColor2()));
	}

	@Override
	public final byte[] encode(byte[] srcBytes) {
		// The output has the input's length, and null is returned when encas reports failure, so
		// callers must check for it.
		byte[] dstBytes = new byte[srcBytes.length];
		if(!app.encas(srcBytes,dstBytes)) {
			dstBytes = null;
		}
		return dstBytes;
	}

	@Override
	public final int[] findPurge(int row, int col, int[][] grid) {
		// Board width and height are both BOARD_SIZE; the two leading -1 arguments are passed
		// unchanged.
		return app.findPurge(-1, -1, row, col, GameBoard.BOARD_SIZE, GameBoard.BOARD_SIZE, grid);
	}

	@Override
	public final void onGameOver() {
		// Posts messages 1, 2 and 9, in that order, to the UI handler instead of touching views
		// here.
		uiHandler.sendEmptyMessage(1);			
		uiHandler.sendEmptyMessage(2);
		uiHandler.sendEmptyMessage(9);
	}

	@Override
	public final byte[] decode(byte[] srcBytes) {
		// Same contract as encode: output of the same length, or null when decas fails.
		byte[] dstBytes = new byte[srcBytes.length];
		if(!app.decas(srcBytes,dstBytes)) {
			dstBytes = null;
		}
		return dstBytes;
	}
}
