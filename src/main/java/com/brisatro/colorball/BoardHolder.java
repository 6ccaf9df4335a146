/*
 * Holds the one GameBoard instance that GameBoard.getInstance returns.
 */
package com.brisatro.colorball;

final class BoardHolder {
	public static GameBoard instance = new GameBoard();
}
