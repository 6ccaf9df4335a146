/*
 * Wraps Android's Base64 without line breaks. decode turns the IllegalArgumentException for
 * malformed input into an IOException.
 */
package com.scoreloop.client.android.core.util;

import android.util.Base64;

import java.io.IOException;

final class Base64Codec {

	static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	static byte[] decode(String string) throws IOException {
		try {
			return Base64.decode(string, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
