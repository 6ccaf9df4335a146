/*
 * Encrypts and decrypts strings with AES/CBC under a key derived from a namespace and a secret,
 * optionally as Base64 text. The constructor derives the 16 key bytes once, and those same bytes
 * serve as both the key and the IV. The cipher is created on first use and reused, and it is
 * re-initialised before every operation. Plaintext is handled as UTF-8, and every failure is
 * rethrown as CryptoException.
 */
package com.scoreloop.client.android.core.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureStringCodec {

	private Cipher cipher;
	private final SecretKeySpec key;
	private final byte[] keyBytes;

	public SecureStringCodec(String namespace, String secret) {
		this.cipher = null;
		this.keyBytes = deriveKeyBytes(namespace, secret);
		this.key = new SecretKeySpec(this.keyBytes, "AES");
	}

	private Cipher getCipher() throws CryptoException {
		if (this.cipher == null) {
			try {
				this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			} catch (NoSuchAlgorithmException e) {
				throw new CryptoException(e);
			} catch (NoSuchPaddingException e) {
				throw new CryptoException(e);
			}
		}
		return this.cipher;
	}

	// Mixes the SHA-1 digests of secret and namespace into a 16-byte AES key.
	private static byte[] deriveKeyBytes(String namespace, String secret) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		digest.reset();
		// getBytes() here uses the platform default charset, unlike the UTF-8 used for payloads. A
		// non-ASCII secret or namespace can therefore derive different keys under different
		// default charsets.
		digest.update(secret.getBytes());
		byte[] secretDigest = digest.digest();
		digest.reset();
		digest.update(namespace.getBytes());
		byte[] nsDigest = digest.digest();
		byte[] keyBytes = new byte[16];
		// Each byte XORs 0x3E with a secret-digest byte offset by 6 and a namespace-digest byte
		// offset by 3, wrapping at 20. Byte 0 uses secretDigest[6] and nsDigest[3]; byte 15 uses
		// secretDigest[1] and nsDigest[18]. Any change here stops previously encrypted data from
		// decrypting.
		for (int i = 0; i < keyBytes.length; i++)
			keyBytes[i] = ((byte) (0x3E ^ secretDigest[((i + 6) % secretDigest.length)] ^ nsDigest[((i + 3) % nsDigest.length)]));
		return keyBytes;
	}

	public final String encryptToBase64(String s) throws CryptoException {
		byte[] encryptedBytes = encrypt(s);
		return Base64Codec.encode(encryptedBytes);
	}

	public final String decrypt(byte[] encryptedBytes) throws CryptoException {
		try {
			// The input must be whole 16-byte blocks with valid padding, as encrypt produces;
			// otherwise doFinal throws and the failure becomes a CryptoException.
			getCipher().init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(this.keyBytes));
			byte[] decryptedBytes = getCipher().doFinal(encryptedBytes);
			return new String(decryptedBytes, "UTF8");
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		} catch (ArrayStoreException e) {
			throw new CryptoException(e);
		}
	}

	public final byte[] encrypt(String string) throws CryptoException {
		try {
			// Every call restarts with the key bytes as IV, so the same plaintext always encrypts
			// to the same bytes.
			getCipher().init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(this.keyBytes));
			return getCipher().doFinal(string.getBytes("UTF8"));
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e);
		} catch (UnsupportedEncodingException e) {
			throw new CryptoException(e);
		} catch (ArrayStoreException e) {
			throw new CryptoException(e);
		}
	}

	/**
	 * Base64 decoding errors arrive as IOException and are wrapped the same way as cipher
	 * failures.
	 */
	public final String decryptFromBase64(String base64String) throws CryptoException {
		try {
			byte[] decodedBytes = Base64Codec.decode(base64String);
			return decrypt(decodedBytes);
		} catch (IOException e) {
			throw new CryptoException(e);
		}
	}
}
