/*
 * SMS4 block-cipher encryption of strings under a fixed 16-byte key. encrypt pads the text's bytes
 * with PKCS7 to a multiple of 16, ciphers them block by block through sms4, and hex-encodes the
 * result. decrypt reverses this: it hex-decodes, deciphers, and strips the padding. sms4 first
 * expands the key into 32 round keys with SMS4KeyExt, reversing them for decryption, then feeds
 * each 16-byte block through SMS4Crypt.
 */
package com.drarivel.util;

import java.util.Arrays;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.util.encoders.Hex;

/**
 * SMS4 block cipher applied block by block, with PKCS7 padding and hex-encoded text.
 */
public class SMS4 {

	public static final int BLOCK = 16;

	public static final int DECRYPT = 0;

	public static final int ENCRYPT = 1;

	public static final int ROUND = 32;

	public SMS4() {
	}

	/**
	 * Left rotation of a 32-bit word. Using >>> keeps sign bits from being smeared into the
	 * result. With y=0 the right shift by 32 becomes a shift by 0, so the result is x itself.
	 */
	private static final int Rotl(int x, int y) {
		return x << y | x >>> 32 - y;
	}

	/**
	 * Passes each of the four bytes of A through Sbox independently. The & 255 undoes Java's sign
	 * extension of the signed byte table entries.
	 */
	private static final int ByteSub(int A) {
		return (Sbox[A >>> 24 & 255] & 255) << 24
				| (Sbox[A >>> 16 & 255] & 255) << 16
				| (Sbox[A >>> 8 & 255] & 255) << 8 | Sbox[A & 255] & 255;
	}

	/**
	 * Linear mixing step used for data rounds. L2 is the lighter variant used only during key
	 * expansion.
	 */
	private static final int L1(int B) {
		return B ^ Rotl(B, 2) ^ Rotl(B, 10) ^ Rotl(B, 18) ^ Rotl(B, 24);
	}

	private static final int L2(int B) {
		return B ^ Rotl(B, 13) ^ Rotl(B, 23);
	}

	/**
	 * Input and Output must each hold at least 16 bytes, and rk at least 32 words. The same
	 * routine encrypts or decrypts, depending only on the order of rk.
	 */
	static void SMS4Crypt(byte Input[], byte Output[], int rk[]) {
		int x[] = new int[4];
		int tmp[] = new int[4];
		for (int i = 0; i < 4; i++) {
			tmp[0] = Input[0 + 4 * i] & 255;
			tmp[1] = Input[1 + 4 * i] & 255;
			tmp[2] = Input[2 + 4 * i] & 255;
			tmp[3] = Input[3 + 4 * i] & 255;
			x[i] = tmp[0] << 24 | tmp[1] << 16 | tmp[2] << 8 | tmp[3];
		}

		// Each pass does four rounds, so eight passes give the 32 rounds. Each round updates one
		// word in turn, using the three most recently updated words and the next round key.
		for (int r = 0; r < ROUND; r += 4) {
			int mid = x[1] ^ x[2] ^ x[3] ^ rk[r + 0];
			mid = ByteSub(mid);
			x[0] ^= L1(mid);
			mid = x[2] ^ x[3] ^ x[0] ^ rk[r + 1];
			mid = ByteSub(mid);
			x[1] ^= L1(mid);
			mid = x[3] ^ x[0] ^ x[1] ^ rk[r + 2];
			mid = ByteSub(mid);
			x[2] ^= L1(mid);
			mid = x[0] ^ x[1] ^ x[2] ^ rk[r + 3];
			mid = ByteSub(mid);
			x[3] ^= L1(mid);
		}

		// The output words are written in reverse order (x[3] first), which is the final reversal
		// the cipher requires.
		for (int j = 0; j < BLOCK; j += 4) {
			Output[j] = (byte) (x[3 - j / 4] >>> 24 & 255);
			Output[j + 1] = (byte) (x[3 - j / 4] >>> 16 & 255);
			Output[j + 2] = (byte) (x[3 - j / 4] >>> 8 & 255);
			Output[j + 3] = (byte) (x[3 - j / 4] & 255);
		}

	}

	/**
	 * Key needs at least 16 bytes. Each round key is the new word produced in that expansion
	 * round, so rk ends up holding 32 words in encryption order.
	 */
	private static void SMS4KeyExt(byte Key[], int rk[], int CryptFlag) {
		int x[] = new int[4];
		int tmp[] = new int[4];
		for (int i = 0; i < 4; i++) {
			tmp[0] = Key[0 + 4 * i] & 255;
			tmp[1] = Key[1 + 4 * i] & 255;
			tmp[2] = Key[2 + 4 * i] & 255;
			tmp[3] = Key[3 + 4 * i] & 255;
			x[i] = tmp[0] << 24 | tmp[1] << 16 | tmp[2] << 8 | tmp[3];
		}

		// Fixed values mixed into the key words before expansion.
		x[0] ^= 0xa3b1bac6;
		x[1] ^= 0x56aa3350;
		x[2] ^= 0x677d9197;
		x[3] ^= 0xb27022dc;
		for (int r = 0; r < ROUND; r += 4) {
			int mid = x[1] ^ x[2] ^ x[3] ^ CK[r + 0];
			mid = ByteSub(mid);
			rk[r + 0] = x[0] ^= L2(mid);
			mid = x[2] ^ x[3] ^ x[0] ^ CK[r + 1];
			mid = ByteSub(mid);
			rk[r + 1] = x[1] ^= L2(mid);
			mid = x[3] ^ x[0] ^ x[1] ^ CK[r + 2];
			mid = ByteSub(mid);
			rk[r + 2] = x[2] ^= L2(mid);
			mid = x[0] ^ x[1] ^ x[2] ^ CK[r + 3];
			mid = ByteSub(mid);
			rk[r + 3] = x[3] ^= L2(mid);
		}
		// decryption uses the round keys in reverse order
		if (CryptFlag == DECRYPT) {
			for (int r = 0; r < 16; r++) {
				int mid = rk[r];
				rk[r] = rk[31 - r];
				rk[31 - r] = mid;
			}
		}
	}

	/* decrypt if CryptFlag is 0 , encrypt if CryptFlag is 1 */
	public static int sms4(byte in[], int inLen, byte key[], byte out[],
			int CryptFlag) {
		// Any trailing bytes beyond the last full 16-byte block are neither processed nor copied
		// to out. For example, inLen 20 handles only bytes 0 to 15.
		int point = 0;

		int round_key[] = new int[ROUND];
		byte output[] = new byte[BLOCK];

		SMS4KeyExt(key, round_key, CryptFlag);
		while (inLen >= BLOCK) {
			// The block is copied out before the cipher runs, so in and out may be the same array,
			// as encrypt and decrypt both pass.
			SMS4Crypt(Arrays.copyOfRange(in, point, point + BLOCK), output,
					round_key);
			System.arraycopy(output, 0, out, point, output.length);
			inLen -= BLOCK;
			point += BLOCK;
		}
		// The result is always 0, regardless of how many blocks were processed.
		return 0;
	}

	private static final byte Sbox[] = {
			-42, -112, -23, -2, -52, -31, 61, -73, 22, -74, 20, -62, 40, -5, 44, 5,
			43, 103, -102, 118, 42, -66, 4, -61, -86, 68, 19, 38, 73, -122, 6, -103,
			-100, 66, 80, -12, -111, -17, -104, 122, 51, 84, 11, 67, -19, -49, -84, 98,
			-28, -77, 28, -87, -55, 8, -24, -107, -128, -33, -108, -6, 117, -113, 63, -90,
			71, 7, -89, -4, -13, 115, 23, -70, -125, 89, 60, 25, -26, -123, 79, -88,
			104, 107, -127, -78, 113, 100, -38, -117, -8, -21, 15, 75, 112, 86, -99, 53,
			30, 36, 14, 94, 99, 88, -47, -94, 37, 34, 124, 59, 1, 33, 120, -121,
			-44, 0, 70, 87, -97, -45, 39, 82, 76, 54, 2, -25, -96, -60, -56, -98,
			-22, -65, -118, -46, 64, -57, 56, -75, -93, -9, -14, -50, -7, 97, 21, -95,
			-32, -82, 93, -92, -101, 52, 26, 85, -83, -109, 50, 48, -11, -116, -79, -29,
			29, -10, -30, 46, -126, 102, -54, 96, -64, 41, 35, -85, 13, 83, 78, 111,
			-43, -37, 55, 69, -34, -3, -114, 47, 3, -1, 106, 114, 109, 108, 91, 81,
			-115, 27, -81, -110, -69, -35, -68, 127, 17, -39, 92, 65, 31, 16, 90, -40,
			10, -63, 49, -120, -91, -51, 123, -67, 45, 116, -48, 18, -72, -27, -76, -80,
			-119, 105, -105, 74, 12, -106, 119, 126, 101, -71, -15, 9, -59, 110, -58, -124,
			24, -16, 125, -20, 58, -36, 77, 32, 121, -18, 95, 62, -41, -53, 57, 72 };

	private static final int CK[] = { 462357, 472066609, 943670861, 1415275113,
			1886879365, -1936483679, -1464879427, -993275175, -521670923,
			-66909679, 404694573, 876298825, 1347903077, 1819507329,
			-2003855715, -1532251463, -1060647211, -589042959, -117504499,
			337322537, 808926789, 1280531041, 1752135293, -2071227751,
			-1599623499, -1128019247, -656414995, -184876535, 269950501,
			741554753, 1213159005, 1684763257 };

	/**
	 * This one PKCS7Padding instance is shared by encrypt and decrypt.
	 */
	private static final BlockCipherPadding padding = new PKCS7Padding();

	// 16-byte cipher key
	private static final byte[] key = "KEY_PLACEHOLDER_".getBytes();

	public static String encrypt(String data) {
		if (data != null && data.length() != 0) {
			byte in[] = data.getBytes();
			// The padding always adds between 1 and 16 bytes. For example, 12 bytes pad to 16, and
			// a full 16 bytes pad to 32.
			int len = in.length + BLOCK - in.length % BLOCK;
			byte[] data2 = Arrays.copyOf(in, len);
			// Fills bytes in.length up to len with the pad count, for example four bytes each of
			// value 4 when 12 are used.
			padding.addPadding(data2, in.length);
			sms4(data2, len, key, data2, SMS4.ENCRYPT);
			// Hex text is twice the byte length, so a 16-byte ciphertext gives 32 characters.
			return new String(Hex.encode(data2));
		}

		// null and "" are returned unchanged, without being encrypted.
		return data;
	}

	public static String decrypt(String data) throws InvalidCipherTextException {
		if (data != null && data.length() != 0) {
			byte indata[] = Hex.decode(data);
			sms4(indata, indata.length, key, indata, SMS4.DECRYPT);
			// padCount throws InvalidCipherTextException when the last block does not end in valid
			// PKCS7 padding, for example when the key or ciphertext differs.
			int padlen = padding.padCount(indata);
			// Bytes are turned back into text with the platform default charset, the same one
			// getBytes used in encrypt.
			return new String(indata, 0, indata.length - padlen);
		}
		return data;
	}

	/**
	 * Round trip: prints the hex ciphertext of a 12-byte string, which pads to one block and so
	 * gives 32 hex characters, then prints its decryption.
	 */
	public static void main(String arg[]) throws InvalidCipherTextException {
		
		String data = SMS4.encrypt("hello,world!");
		System.out.println(data);
		
		String text = SMS4.decrypt(data);
		System.out.println(text);
	}
}
