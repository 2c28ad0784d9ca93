package com.app.locker.lockpattern;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stores a pattern as the hex SHA-1 digest of its string, so the pattern itself is never kept.
 */
public class LPEncrypter implements IEncrypter {

	public String encrypt(Context activity, String input) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(input.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
