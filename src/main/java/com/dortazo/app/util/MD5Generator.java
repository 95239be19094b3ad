/*
 * Computes the MD5 digest of a string and renders it as lowercase hexadecimal. getMD5 hashes the
 * string's bytes and passes the 16-byte digest to convertToHex, which yields 32 characters.
 */
package com.dortazo.app.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Generator {

	private static String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// The mask keeps the sign-extended shift of a negative byte within 0 to 15, so byte
			// 0xAF gives 'a' then 'f', high nibble first.
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((halfbyte >= 0) && (halfbyte <= 9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = data[i] & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	public static String getMD5(String source)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");

		// Bytes come from the platform default charset, so the digest of non-ASCII text depends on
		// it.
		byte[] bytes = source.getBytes();
		md5.update(bytes, 0, bytes.length);
		return convertToHex(md5.digest());
	}
}
