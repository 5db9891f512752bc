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

	private static final int Rotl(int x, int y) {
		return x << y | x >>> 32 - y;
	}

	private static final int ByteSub(int A) {
		return (Sbox[A >>> 24 & 255] & 255) << 24
				| (Sbox[A >>> 16 & 255] & 255) << 16
				| (Sbox[A >>> 8 & 255] & 255) << 8 | Sbox[A & 255] & 255;
	}

	private static final int L1(int B) {
		return B ^ Rotl(B, 2) ^ Rotl(B, 10) ^ Rotl(B, 18) ^ Rotl(B, 24);
	}

	private static final int L2(int B) {
		return B ^ Rotl(B, 13) ^ Rotl(B, 23);
	}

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

		for (int j = 0; j < BLOCK; j += 4) {
			Output[j] = (byte) (x[3 - j / 4] >>> 24 & 255);
			Output[j + 1] = (byte) (x[3 - j / 4] >>> 16 & 255);
			Output[j + 2] = (byte) (x[3 - j / 4] >>> 8 & 255);
			Output[j + 3] = (byte) (x[3 - j / 4] & 255);
		}

	}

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

		x[0] ^= 0xa3b1bac6;
		x[1] ^= 0x56aa3350;
		x[2] ^= 0x677d9197;
		x[3] ^= 0xb27022dc;
		int r = 0;
		do {
			if (r >= 32)
				break;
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
			r += 4;
		} while (true);
		// decryption uses the round keys in reverse order
		if (CryptFlag == DECRYPT) {
			for (r = 0; r < 16; r++) {
				int mid = rk[r];
				rk[r] = rk[31 - r];
				rk[31 - r] = mid;
			}
		}
	}

	/* decrypt if CryptFlag is 0 , encrypt if CryptFlag is 1 */
	public static int sms4(byte in[], int inLen, byte key[], byte out[],
			int CryptFlag) {
		int point = 0;

		int round_key[] = new int[ROUND];
		byte output[] = new byte[BLOCK];

		SMS4KeyExt(key, round_key, CryptFlag);
		while (inLen >= BLOCK) {
			SMS4Crypt(Arrays.copyOfRange(in, point, point + BLOCK), output,
					round_key);
			System.arraycopy(output, 0, out, point, output.length);
			inLen -= BLOCK;
			point += BLOCK;
		}
		return 0;
	}

	private static final byte Sbox[] = new byte[256];

	private static final int CK[] = { 462357, 472066609, 943670861, 1415275113,
			1886879365, -1936483679, -1464879427, -993275175, -521670923,
			-66909679, 404694573, 876298825, 1347903077, 1819507329,
			-2003855715, -1532251463, -1060647211, -589042959, -117504499,
			337322537, 808926789, 1280531041, 1752135293, -2071227751,
			-1599623499, -1128019247, -656414995, -184876535, 269950501,
			741554753, 1213159005, 1684763257 };

	private static final BlockCipherPadding padding = new PKCS7Padding();

	// 16-byte cipher key
	private static final byte[] key = "KEY_PLACEHOLDER_".getBytes();

	static {
		Sbox[0] = -42;
		Sbox[1] = -112;
		Sbox[2] = -23;
		Sbox[3] = -2;
		Sbox[4] = -52;
		Sbox[5] = -31;
		Sbox[6] = 61;
		Sbox[7] = -73;
		Sbox[8] = 22;
		Sbox[9] = -74;
		Sbox[10] = 20;
		Sbox[11] = -62;
		Sbox[12] = 40;
		Sbox[13] = -5;
		Sbox[14] = 44;
		Sbox[15] = 5;
		Sbox[16] = 43;
		Sbox[17] = 103;
		Sbox[18] = -102;
		Sbox[19] = 118;
		Sbox[20] = 42;
		Sbox[21] = -66;
		Sbox[22] = 4;
		Sbox[23] = -61;
		Sbox[24] = -86;
		Sbox[25] = 68;
		Sbox[26] = 19;
		Sbox[27] = 38;
		Sbox[28] = 73;
		Sbox[29] = -122;
		Sbox[30] = 6;
		Sbox[31] = -103;
		Sbox[32] = -100;
		Sbox[33] = 66;
		Sbox[34] = 80;
		Sbox[35] = -12;
		Sbox[36] = -111;
		Sbox[37] = -17;
		Sbox[38] = -104;
		Sbox[39] = 122;
		Sbox[40] = 51;
		Sbox[41] = 84;
		Sbox[42] = 11;
		Sbox[43] = 67;
		Sbox[44] = -19;
		Sbox[45] = -49;
		Sbox[46] = -84;
		Sbox[47] = 98;
		Sbox[48] = -28;
		Sbox[49] = -77;
		Sbox[50] = 28;
		Sbox[51] = -87;
		Sbox[52] = -55;
		Sbox[53] = 8;
		Sbox[54] = -24;
		Sbox[55] = -107;
		Sbox[56] = -128;
		Sbox[57] = -33;
		Sbox[58] = -108;
		Sbox[59] = -6;
		Sbox[60] = 117;
		Sbox[61] = -113;
		Sbox[62] = 63;
		Sbox[63] = -90;
		Sbox[64] = 71;
		Sbox[65] = 7;
		Sbox[66] = -89;
		Sbox[67] = -4;
		Sbox[68] = -13;
		Sbox[69] = 115;
		Sbox[70] = 23;
		Sbox[71] = -70;
		Sbox[72] = -125;
		Sbox[73] = 89;
		Sbox[74] = 60;
		Sbox[75] = 25;
		Sbox[76] = -26;
		Sbox[77] = -123;
		Sbox[78] = 79;
		Sbox[79] = -88;
		Sbox[80] = 104;
		Sbox[81] = 107;
		Sbox[82] = -127;
		Sbox[83] = -78;
		Sbox[84] = 113;
		Sbox[85] = 100;
		Sbox[86] = -38;
		Sbox[87] = -117;
		Sbox[88] = -8;
		Sbox[89] = -21;
		Sbox[90] = 15;
		Sbox[91] = 75;
		Sbox[92] = 112;
		Sbox[93] = 86;
		Sbox[94] = -99;
		Sbox[95] = 53;
		Sbox[96] = 30;
		Sbox[97] = 36;
		Sbox[98] = 14;
		Sbox[99] = 94;
		Sbox[100] = 99;
		Sbox[101] = 88;
		Sbox[102] = -47;
		Sbox[103] = -94;
		Sbox[104] = 37;
		Sbox[105] = 34;
		Sbox[106] = 124;
		Sbox[107] = 59;
		Sbox[108] = 1;
		Sbox[109] = 33;
		Sbox[110] = 120;
		Sbox[111] = -121;
		Sbox[112] = -44;
		Sbox[113] = 0;
		Sbox[114] = 70;
		Sbox[115] = 87;
		Sbox[116] = -97;
		Sbox[117] = -45;
		Sbox[118] = 39;
		Sbox[119] = 82;
		Sbox[120] = 76;
		Sbox[121] = 54;
		Sbox[122] = 2;
		Sbox[123] = -25;
		Sbox[124] = -96;
		Sbox[125] = -60;
		Sbox[126] = -56;
		Sbox[127] = -98;
		Sbox[128] = -22;
		Sbox[129] = -65;
		Sbox[130] = -118;
		Sbox[131] = -46;
		Sbox[132] = 64;
		Sbox[133] = -57;
		Sbox[134] = 56;
		Sbox[135] = -75;
		Sbox[136] = -93;
		Sbox[137] = -9;
		Sbox[138] = -14;
		Sbox[139] = -50;
		Sbox[140] = -7;
		Sbox[141] = 97;
		Sbox[142] = 21;
		Sbox[143] = -95;
		Sbox[144] = -32;
		Sbox[145] = -82;
		Sbox[146] = 93;
		Sbox[147] = -92;
		Sbox[148] = -101;
		Sbox[149] = 52;
		Sbox[150] = 26;
		Sbox[151] = 85;
		Sbox[152] = -83;
		Sbox[153] = -109;
		Sbox[154] = 50;
		Sbox[155] = 48;
		Sbox[156] = -11;
		Sbox[157] = -116;
		Sbox[158] = -79;
		Sbox[159] = -29;
		Sbox[160] = 29;
		Sbox[161] = -10;
		Sbox[162] = -30;
		Sbox[163] = 46;
		Sbox[164] = -126;
		Sbox[165] = 102;
		Sbox[166] = -54;
		Sbox[167] = 96;
		Sbox[168] = -64;
		Sbox[169] = 41;
		Sbox[170] = 35;
		Sbox[171] = -85;
		Sbox[172] = 13;
		Sbox[173] = 83;
		Sbox[174] = 78;
		Sbox[175] = 111;
		Sbox[176] = -43;
		Sbox[177] = -37;
		Sbox[178] = 55;
		Sbox[179] = 69;
		Sbox[180] = -34;
		Sbox[181] = -3;
		Sbox[182] = -114;
		Sbox[183] = 47;
		Sbox[184] = 3;
		Sbox[185] = -1;
		Sbox[186] = 106;
		Sbox[187] = 114;
		Sbox[188] = 109;
		Sbox[189] = 108;
		Sbox[190] = 91;
		Sbox[191] = 81;
		Sbox[192] = -115;
		Sbox[193] = 27;
		Sbox[194] = -81;
		Sbox[195] = -110;
		Sbox[196] = -69;
		Sbox[197] = -35;
		Sbox[198] = -68;
		Sbox[199] = 127;
		Sbox[200] = 17;
		Sbox[201] = -39;
		Sbox[202] = 92;
		Sbox[203] = 65;
		Sbox[204] = 31;
		Sbox[205] = 16;
		Sbox[206] = 90;
		Sbox[207] = -40;
		Sbox[208] = 10;
		Sbox[209] = -63;
		Sbox[210] = 49;
		Sbox[211] = -120;
		Sbox[212] = -91;
		Sbox[213] = -51;
		Sbox[214] = 123;
		Sbox[215] = -67;
		Sbox[216] = 45;
		Sbox[217] = 116;
		Sbox[218] = -48;
		Sbox[219] = 18;
		Sbox[220] = -72;
		Sbox[221] = -27;
		Sbox[222] = -76;
		Sbox[223] = -80;
		Sbox[224] = -119;
		Sbox[225] = 105;
		Sbox[226] = -105;
		Sbox[227] = 74;
		Sbox[228] = 12;
		Sbox[229] = -106;
		Sbox[230] = 119;
		Sbox[231] = 126;
		Sbox[232] = 101;
		Sbox[233] = -71;
		Sbox[234] = -15;
		Sbox[235] = 9;
		Sbox[236] = -59;
		Sbox[237] = 110;
		Sbox[238] = -58;
		Sbox[239] = -124;
		Sbox[240] = 24;
		Sbox[241] = -16;
		Sbox[242] = 125;
		Sbox[243] = -20;
		Sbox[244] = 58;
		Sbox[245] = -36;
		Sbox[246] = 77;
		Sbox[247] = 32;
		Sbox[248] = 121;
		Sbox[249] = -18;
		Sbox[250] = 95;
		Sbox[251] = 62;
		Sbox[252] = -41;
		Sbox[253] = -53;
		Sbox[254] = 57;
		Sbox[255] = 72;
	}

	public static String encrypt(String data) {
		if (data != null && data.length() != 0) {
			byte in[] = data.getBytes();
			int len = in.length + BLOCK - in.length % BLOCK;
			byte[] data2 = Arrays.copyOf(in, len);
			padding.addPadding(data2, in.length);
			sms4(data2, len, key, data2, SMS4.ENCRYPT);
			return new String(Hex.encode(data2));
		}

		return data;
	}

	public static String decrypt(String data) throws InvalidCipherTextException,
			InvalidCipherTextException {
		if (data != null && data.length() != 0) {
			byte indata[] = Hex.decode(data);
			sms4(indata, indata.length, key, indata, SMS4.DECRYPT);
			int padlen = padding.padCount(indata);
			return new String(indata, 0, indata.length - padlen);
		}
		return data;
	}

	public static void main(String arg[]) throws InvalidCipherTextException {
		
		String data = SMS4.encrypt("hello,world!");
		System.out.println(data);
		
		String text = SMS4.decrypt(data);
		System.out.println(text);
	}
}
