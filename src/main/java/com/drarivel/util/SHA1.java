package com.drarivel.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.util.encoders.Hex;

/**
 * SHA-1 of a text, as lowercase hex; signs the links of the open platform.
 */
public class SHA1 {

	public static String SHA1Digest(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// UTF-8 bytes give the same digest on every device; 20 bytes make 40 hex characters. A
			// null text throws.
			return Hex.toHexString(digest.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1 and UTF-8, so neither branch is expected to
			// run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
