package com.brisatro.colorball;

/**
 * row and column are public and stay 0 until a caller sets them.
 */
final class BoardTile {
	public int row, column;
	final BoardView boardView;
	
	private BoardTile(BoardView boardView) {
		this.boardView = boardView;
	}
	
	/**
	 * The byte argument is never read.
	 */
	BoardTile(BoardView boardView, byte ignored) {
		this(boardView);
	}
}
