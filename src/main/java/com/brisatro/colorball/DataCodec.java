package com.brisatro.colorball;

/**
 * Byte encode and decode, plus computeGrid and reset.
 */
public interface DataCodec {
	byte[] encode(final byte[] data);
	int[] computeGrid(final int offset, final int length, final int[][] ballCodes);
	void reset();
	byte[] decode(final byte[] data);
}
