/*
 * Encrypts text to AES/CBC bytes under one fixed key and IV, and supplies the hex encoder that
 * UtilHelper also uses.
 */
package com.pelmeria.smartorder.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the user id sent to the cloud API: AES/CBC with PKCS5 padding under the key and IV that
 * the server shares.
 */
public class MCrypt {

	private static final String KEY = "kdsCloudUserKey1";
	private static final String IV = "kdsCloudUserIv01";

	private final Cipher cipher;
	private final SecretKeySpec keyspec;
	private final IvParameterSpec ivspec;

	public MCrypt() {
		keyspec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
		ivspec = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] encrypt(String text) throws Exception {
		// Re-initialising before each call restarts CBC from the same IV, so equal texts give
		// equal bytes; the single cipher must not serve overlapping calls.
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String bytesToHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// b & 0xff lifts the signed byte to 0..255, so -1 prints as ff, and %02x pads 10 to
			// 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
