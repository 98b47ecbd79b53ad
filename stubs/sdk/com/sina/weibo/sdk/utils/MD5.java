// Stand-in for the Weibo share SDK's MD5 helper (not the real SDK; needed by Utility.java).
package com.sina.weibo.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class MD5 {
	private MD5() {
	}

	/** MD5 of the bytes as lowercase hex. */
	static String hexdigest(byte[] data) {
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
