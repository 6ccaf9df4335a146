/*
 * A mutable row and column pair, tied to the GameBoard that creates it.
 */
package com.brisatro.colorball;

final class Cell {

	public int row;
	public int col;
	
	final GameBoard owner;
	
	Cell(GameBoard owner) {
		this.owner = owner;
	}

}
