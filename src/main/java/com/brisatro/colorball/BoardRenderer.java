package com.brisatro.colorball;

public interface BoardRenderer {
	void onFirstLayout();
	/**
	 * Takes a source cell and a target cell, each as a row and a column.
	 */
	void requestMove(final int fromRow, final int fromCol, final int toRow, final int toCol);
	void onTouchWhileBusy();
}
