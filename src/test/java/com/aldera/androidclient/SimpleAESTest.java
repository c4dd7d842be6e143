/*
 * Checks that SimpleAES round-trips a short string, written as three decimal digits per byte. 48
 * digits means 16 bytes, and {7, 99, -1} becomes 007, 099 and 255, so each byte is written
 * unsigned and zero-padded.
 */
package com.aldera.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimpleAESTest {

	@Test
	public void decryptsWhatItEncryptsWrittenAsThreeDigitsAByte() {
		SimpleAES aes = new SimpleAES();
		String encrypted = aes.EncryptToString("admin");
		assertTrue(encrypted.matches("\\d{48}"));
		assertEquals("admin", aes.DecryptString(encrypted));
		assertEquals("007099255", aes.ByteArrToString(new byte[] {7, 99, -1}));
	}
}
