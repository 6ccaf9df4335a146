/*
 * Request encoder that sends the body AES-encrypted and decrypts the reply with the same key. The
 * constructor obtains one cipher per object and keeps the caller's secret. executeRequest turns
 * the string into UTF-8 bytes, encrypts them, and hands the ciphertext to the inherited
 * executeRawRequest. It then decrypts whatever bytes come back into a UTF-8 string. Every crypto
 * or encoding failure surfaces as an unchecked IllegalStateException.
 */
package com.scoreloop.client.android.core.request;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpPost;

final class EncryptedSjsonPost extends BaseRequestEncoder {

    /**
     * Reused in both directions and re-initialised before each use, so the mode left by an earlier
     * call never matters.
     */
    private final Cipher 		cipher;
    private final byte[]		secret;

    EncryptedSjsonPost(final Context context, final URI uri, final byte[] secret) {
        super(context, uri);
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException(e);
        }
        this.secret = secret;
    }
    
	@Override
	protected final String getContentType() {
		return "x-application/sjson";
	}
	
	// The secret serves as both the AES key and the IV.
	@Override
	final String executeRequest(HttpPost request, String string) {
	    final SecretKeySpec sks = new SecretKeySpec(secret, "AES");
	    byte[] packet;
	    try {
	      cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(secret));
	      packet = cipher.doFinal(string.getBytes("UTF8"));
	    }
	    catch (GeneralSecurityException e) {
	      throw new IllegalStateException(e);
	    }
	    catch (UnsupportedEncodingException e) {
	      throw new IllegalStateException(e);
	    }
	    byte[] enc = super.executeRawRequest(request, packet);
	    try {
	      // Re-initialising is required here because after the encrypt step the cipher is still in
	      // encrypt mode. The reply must be encrypted with the same key and IV, otherwise doFinal
	      // throws and the failure becomes an IllegalStateException.
	      cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(secret));
	      return new String(cipher.doFinal(enc), "UTF8");
	    }
	    catch (GeneralSecurityException e) {
	      throw new IllegalStateException(e);
	    }
	    catch (UnsupportedEncodingException e) {
	      throw new IllegalStateException(e);
	    }
    }
}
