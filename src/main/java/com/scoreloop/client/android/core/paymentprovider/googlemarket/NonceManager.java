/*
 * Tracks nonces issued for purchase requests in a static set. generateNonce records a random long,
 * and consumeNonce accepts a JSON reply only if its nonce is in the set, removing it so the same
 * reply matches once.
 */
package com.scoreloop.client.android.core.paymentprovider.googlemarket;

import java.security.SecureRandom;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class NonceManager {
	private static final SecureRandom random = new SecureRandom();

    private static HashSet issuedNonces = new HashSet();

	public static long generateNonce() {
		long nextLong = random.nextLong();
		issuedNonces.add(nextLong);
		return nextLong;
	}

	public static void forgetNonce(long l) {
		issuedNonces.remove(l);
	}

	public static boolean consumeNonce(String str) {
		long nonce = parseNonce(str);
		boolean z = issuedNonces.contains(nonce);
		if (z) {
			forgetNonce(nonce);
		}
		return z;
	}

	private static long parseNonce(String json) {
		long j = 0;
		try {
			// Unparsable JSON or a missing nonce field yields 0.
			j = new JSONObject(json).optLong("nonce");
		} catch (JSONException e) {
		}
		return j;
	}
}
