package com.brisatro.colorball;

/**
 * Holds the shared SaveBuffer instance that SaveBuffer's static methods read and write.
 */
final class SaveBufferHolder {
	public static SaveBuffer instance = new SaveBuffer();
}
