/*
 * Encrypts and decrypts short strings with AES-GCM, using a key hashed from a system property that
 * is read again on every call. encrypt puts a fresh random IV in front of the ciphertext and
 * Base64-encodes both. decrypt splits them apart again, and GCM's tag check rejects altered or
 * foreign text. Crypto failures leave as SecurityException.
 */
package com.esri.arcgis.portal.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short texts (AES-GCM, Base64 out). The key is made from the system property
 * {@value #KEY_PROPERTY}; without it, or for text it did not encrypt, a SecurityException is thrown.
 */
public class Cryptographer {
	public static final String KEY_PROPERTY = "portal.crypto.key";
	private static final int IV_LENGTH = 12;
	private static final SecureRandom RANDOM = new SecureRandom();

	public String encrypt(String text) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
			// The layout is a 12-byte IV, then the ciphertext, then a 16-byte tag. For example,
			// "abc" gives 12+3+16 = 31 bytes, which is 44 Base64 characters.
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
		} catch (GeneralSecurityException e) {
			throw new SecurityException(e);
		}
	}

	public String decrypt(String encrypted) {
		try {
			byte[] all = Base64.getDecoder().decode(encrypted);
			// Twelve bytes or fewer cannot hold both an IV and a body. This SecurityException is
			// not caught below.
			if (all.length <= IV_LENGTH) {
				throw new SecurityException("Not an encrypted text");
			}
			byte[] iv = java.util.Arrays.copyOf(all, IV_LENGTH);
			byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new SecurityException(e);
		}
	}

	private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		String key = System.getProperty(KEY_PROPERTY);
		if (key == null || key.isEmpty()) {
			throw new SecurityException("No key: set the system property " + KEY_PROPERTY);
		}
		// SHA-256 turns any key text into 32 bytes, so AES-256 is used. Changing the property
		// makes texts encrypted earlier undecryptable.
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
