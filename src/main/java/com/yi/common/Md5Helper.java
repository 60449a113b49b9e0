/*
 * Small MD5 helpers: obtain a digest, feed it UTF-8 text, and render the resulting bytes as
 * lowercase hex.
 */
package com.yi.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {
	public static MessageDigest getMd5Ins() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a standard algorithm on Java platforms, so the checked exception is rethrown
			// unchecked instead of being declared by every caller.
			throw new RuntimeException(e);
		}
	}

	public static void updateString(MessageDigest md5, String str) {
		md5.update(str.getBytes(StandardCharsets.UTF_8));
	}

	public static String byteArrToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking gives 0..255, so byte -1 prints as ff; every byte yields exactly two digits,
			// so a 16-byte digest becomes 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
