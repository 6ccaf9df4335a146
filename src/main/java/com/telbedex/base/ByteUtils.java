/*
 * Converts ints to and from four little-endian bytes at an offset, and drains a file stream into
 * one byte array.
 */
package com.telbedex.base;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public final class ByteUtils {

	public static int readIntLE(byte[] data, int pos) {
		// Because + binds tighter than <<, each step shifts the running sum left eight bits before
		// adding the next lower byte, so bytes 01 02 03 04 give 0x04030201.
		return ((((data[pos + 3] & 0xFF) << 8)
				+ (data[pos + 2] & 0xFF) << 8)
				+ (data[pos + 1] & 0xFF) << 8)
				+ (data[pos  + 0] & 0xFF);
	}
	
	public static void writeIntLE(int value, byte[] data, int pos) {
		data[pos + 0] = (byte) (value & 0xFF);
		data[pos + 1] = (byte) ((value >> 8) & 0xFF);
		data[pos + 2] = (byte) ((value >> 16) & 0xFF);
		data[pos + 3] = (byte) ((value >> 24) & 0xFF);
	}
	

	/**
	 * Returns null when a read fails, and leaves the stream open for the caller.
	 */
	@SuppressWarnings("resource")
	public static byte[] readAllBytes(FileInputStream fin) {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
        byte[] result = null;
        try {
        	byte[] chunk = new byte[1024];
        	while (true) {
                int size = fin.read(chunk);
                if (size == -1) {
                    break;
                }
                buff.write(chunk, 0, size);
            }
        	result = buff.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
            	buff.close();
            } catch (Exception e) {
            }
        }
        return  result;
    }
}
