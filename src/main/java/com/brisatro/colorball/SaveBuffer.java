/*
 * Keeps a byte buffer and an int value in the single SaveBufferHolder instance, reached through
 * static methods. clearBuffer replaces the buffer with a new array of 512 zero bytes.
 */
package com.brisatro.colorball;

public final class SaveBuffer {
	private byte[] buffer = null;
	private int value = 0;
	
	public static void clearBuffer() {
		final SaveBuffer holder = SaveBufferHolder.instance;
		holder.buffer = new byte[512];
		for (int i = 0; i < 512; i++) {
			holder.buffer[i] = 0;
		}
	}
	
	public static void setValue(final int value) {
		SaveBufferHolder.instance.value = value;
	}

	public static void setBuffer(final byte[] buffer) {
		SaveBufferHolder.instance.buffer = buffer;
	}

	public static int getValue() {
		return SaveBufferHolder.instance.value;
	}
}
