package com.drarivel.util;

import java.nio.charset.Charset;

import org.bouncycastle.util.encoders.Hex;

/**
 * SM3 message digest; digestToken signs the requests that carry a token.
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest implements ExtendedDigest {

	/**
	 * SM3 of the values joined in the order given, null values left out, as lowercase hex.
	 */
	public static String digestToken(String... values) {
		SM3Digest digest = new SM3Digest();
		for (String value : values) {
			// Values are joined with no separator, so ("ab", "c") and ("a", "bc") give the same
			// digest.
			if (value != null) {
				byte[] data = value.getBytes(Charset.forName("UTF-8"));
				digest.update(data, 0, data.length);
			}
		}
		// SM3 gives 32 bytes, so 64 hex characters.
		byte[] out = new byte[digest.getDigestSize()];
		digest.doFinal(out, 0);
		return Hex.toHexString(out);
	}
}
