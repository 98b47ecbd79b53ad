// Stand-in for the Weibo share SDK's MD5 helper (not the real SDK; obfuscated name g, needed by k.java).
package com.sina.weibo.sdk.c;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class g {
	private g() {
	}

	/** MD5 of the bytes as lowercase hex. */
	static String a(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
