/*
 * Draws the board as a square grid sized to the view's shorter side and turns finger lifts into
 * selections or move requests. Each cell gets a background and the bitmap stored for its grid
 * value, which is read from GameBoard on every draw. setListener must run before the first layout,
 * because onLayout and onTouchEvent call the listener without a null check. The selection lasts
 * across taps until clearSelection or cancelMove drops it, while endMove only redraws.
 */
package com.brisatro.colorball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws GameBoard's grid and the selected ball. A tap selects a ball, and a tap on an empty cell
 * then asks the listener for the move; a touch while a turn runs goes to listener.onTouchWhileBusy().
 */
public class BoardView extends View {
	/**
	 * Indexed by the grid's cell value. Index 0 stays null unless it is set, so cells holding 0
	 * draw only their background.
	 */
	private final Bitmap[] ballBitmaps = new Bitmap[8];
	private final Paint paint = new Paint();
	private final Rect cellRect = new Rect();
	private BoardRenderer listener;
	/**
	 * Holds the row and column of the chosen ball, or null when nothing is chosen. onDraw
	 * highlights that cell.
	 */
	private BoardTile selected = null;
	private boolean started = false;

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setBallImage(int color, byte[] data) {
		ballBitmaps[color] = BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public final Bitmap getBallBitmap(int color) {
		return ballBitmaps[color];
	}

	public final void setListener(BoardRenderer listener) {
		this.listener = listener;
	}

	/**
	 * The asked move did not happen; the ball stays selected for another target.
	 */
	public final void endMove() {
		invalidate();
	}

	/**
	 * A running move was called back.
	 */
	public final void cancelMove() {
		clearSelection();
	}

	public final void clearSelection() {
		selected = null;
		invalidate();
	}

	/**
	 * Integer division can leave a strip unused. For example, a 480 by 800 view on a board of size
	 * 8 gives 60-pixel cells, and the extra height stays empty.
	 */
	private int cellSize() {
		return Math.min(getWidth(), getHeight()) / GameBoard.BOARD_SIZE;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!started) {
			started = true;
			listener.onFirstLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = cellSize();
		int[][] grid = GameBoard.getInstance().getGrid();
		for (int row = 0; row < GameBoard.BOARD_SIZE; row++) {
			for (int col = 0; col < GameBoard.BOARD_SIZE; col++) {
				// Shrinks each cell by one pixel on every side, leaving a two-pixel gap. With
				// 60-pixel cells, row 0 column 2 spans x from 121 to 179 and y from 1 to 59.
				cellRect.set(col * size + 1, row * size + 1, (col + 1) * size - 1, (row + 1) * size - 1);
				boolean mark = selected != null && selected.row == row && selected.column == col;
				paint.setColor(mark ? 0xFFF0F0A0 : 0xFF506070);
				canvas.drawRect(cellRect, paint);
				Bitmap ball = ballBitmaps[grid[row][col]];
				if (ball != null) {
					canvas.drawBitmap(ball, null, cellRect, null);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for the down and move events keeps the gesture coming to this view, so
		// the action happens once, on the lift.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		GameBoard game = GameBoard.getInstance();
		if (game.getTurnState() != GameBoard.STATE_NORMAL) {
			listener.onTouchWhileBusy();
			return true;
		}
		int size = cellSize();
		int row = (int) event.getY() / size;
		int col = (int) event.getX() / size;
		if (size == 0 || row >= GameBoard.BOARD_SIZE || col >= GameBoard.BOARD_SIZE || !game.isActive()) {
			return true;
		}
		// A tap on any ball replaces the selection. A tap on an empty cell with nothing selected
		// does nothing.
		if (game.getBall(row, col) != 0) {
			selected = new BoardTile(this);
			selected.row = row;
			selected.column = col;
			invalidate();
		} else if (selected != null) {
			listener.requestMove(selected.row, selected.column, row, col);
		}
		return true;
	}
}
