/*
 * Pairs a row and column position with the BoardView it belongs to.
 */
package com.brisatro.colorball;

final class BoardTile {
	public int row, column;
	final BoardView boardView;
	
	BoardTile(BoardView boardView) {
		this.boardView = boardView;
	}
}
