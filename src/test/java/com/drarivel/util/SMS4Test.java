/*
 * Tests the SMS4 cipher helper at two levels. The raw sms4 routine is checked against the standard
 * test vector in both directions. The string helpers encrypt and decrypt add PKCS7 padding and
 * write each cipher byte as two characters. main is run with System.out captured to check that it
 * prints one encryption followed by its decryption.
 */
package com.drarivel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class SMS4Test {

    @Test
    public void mainPrintsCipherTextThenPlainText() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        // Autoflush and an explicit UTF-8 charset make the captured bytes complete and decodable
        // with the same charset below.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            SMS4.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main does not leave later tests writing into the
            // buffer.
            System.setOut(original);
        }
        // \R matches any line break, so the split works whether println ends lines with \n or
        // \r\n.
        String[] lines = out.toString("UTF-8").split("\\R");
        assertEquals(2, lines.length);
        assertEquals(SMS4.encrypt("hello,world!"), lines[0]);
        // The 12 characters pad to one 16-byte block, which is written as 32 characters.
        assertEquals(32, lines[0].length());
        assertEquals("hello,world!", lines[1]);
    }

    @Test
    public void matchesTheStandardVectorBothWays() {
        // The key also serves as the plain text, so decryption must give back the key bytes.
        byte[] key = Hex.decode("0123456789abcdeffedcba9876543210");
        byte[] cipher = new byte[16];
        // 16 is the input length in bytes, exactly one block.
        SMS4.sms4(key, 16, key, cipher, SMS4.ENCRYPT);
        assertEquals("681edf34d206965e86b3e94f536e4246", Hex.toHexString(cipher));

        byte[] plain = new byte[16];
        SMS4.sms4(cipher, 16, key, plain, SMS4.DECRYPT);
        assertArrayEquals(key, plain);
    }

    @Test
    public void decryptReversesEncryptOverBlockBoundaries() throws Exception {
        for (String text : new String[] {"0123456789abcdef", "a text longer than one block"}) {
            String cipher = SMS4.encrypt(text);
            // PKCS7 always adds padding, so a full block gains a whole padding block
            assertEquals((text.length() / 16 + 1) * 32, cipher.length());
            assertEquals(text, SMS4.decrypt(cipher));
        }
        // Empty input gives an empty string, not a padding block, so the length formula above does
        // not cover it.
        assertEquals("", SMS4.encrypt(""));
        // A null cipher text gives null back rather than an exception.
        assertNull(SMS4.decrypt(null));
    }

    @Test
    public void decryptRejectsWrongPadding() {
        // blocks are ciphered one by one, so the first block alone decrypts to "...f" (0x66),
        // which is no PKCS7 padding
        String firstBlock = SMS4.encrypt("0123456789abcdef").substring(0, 32);
        assertThrows(InvalidCipherTextException.class, () -> SMS4.decrypt(firstBlock));
    }
}
