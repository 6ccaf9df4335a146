/*
 * Checked exception that wraps the cipher, encoding and Base64 failures raised by
 * SecureStringCodec.
 */
package com.scoreloop.client.android.core.util;

public final class CryptoException extends Exception {

    public CryptoException() {
    }

    public CryptoException(final Throwable cause) {
        super(cause);
    }
}
