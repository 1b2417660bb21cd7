package com.s1.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigCipherTest {

	/**
	 * The text includes non-ASCII characters, so the round trip is checked beyond ASCII.
	 */
	private static final String TEXT = "{\"result\":{\"feed\":\"http://127.0.0.1:8080/\",\"exp\":86400}} 中文";

	@Test
	public void eachKeyReadsOnlyItsOwnText() {
		ConfigCipher first = new ConfigCipher("initconfig");
		ConfigCipher second = new ConfigCipher("_T_em_pCa_che_");

		String a = first.encrypt(TEXT);
		String b = second.encrypt(TEXT);

		assertEquals(TEXT, first.decrypt(a));
		// A new instance with the same key decrypts, so nothing from the encrypting instance is
		// needed.
		assertEquals(TEXT, new ConfigCipher("initconfig").decrypt(a));
		assertEquals(TEXT, second.decrypt(b));
		assertNotEquals(a, b);
		// The plain text must not appear in the encrypted output.
		assertFalse(a.contains("feed"));
		assertFalse(readsBack(second, a));
		assertFalse(readsBack(first, b));
	}

	/**
	 * A wrong key may throw IllegalArgumentException or return other text; both count as not
	 * reading back.
	 */
	private static boolean readsBack(ConfigCipher cipher, String encrypted) {
		try {
			return TEXT.equals(cipher.decrypt(encrypted));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
