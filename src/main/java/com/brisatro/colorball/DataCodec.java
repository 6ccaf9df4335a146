package com.brisatro.colorball;

/**
 * Byte encode and decode of the save file, the lines that a dropped ball completes, and the
 * game-over notice.
 */
public interface DataCodec {
	byte[] encode(final byte[] data);
	int[] findPurge(final int row, final int col, final int[][] grid);
	void onGameOver();
	byte[] decode(final byte[] data);
}
