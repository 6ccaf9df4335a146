package com.brisatro.colorball;

public interface BoardRenderer {
	void startGame();
	/**
	 * Takes a target cell and a source cell, each as a row and a column.
	 */
	void drawCell(final int row, final int column, final int fromRow, final int fromColumn);
	void redraw();
}
