package com.dornero.android.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

	@Test
	public void tokensAreStoredEncryptedAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		// Saved through one instance and read through another, so the values come from storage,
		// not from fields.
		new UserPrefs(context).saveTokens("token-1", "secret-1");

		UserPrefs reread = new UserPrefs(context);
		assertEquals("token-1", reread.getToken());
		assertEquals("secret-1", reread.getSecret());
		SharedPreferences raw = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// The raw stored value must differ from the plain text, so it is not kept in the clear.
		assertNotEquals("token-1", raw.getString(UserPrefs.KEY_TOKEN, null));
		assertNotEquals("secret-1", raw.getString(UserPrefs.KEY_SECRET, null));
	}

	@Test
	public void unreadableTokenGivesNullButUnreadableSecretThrows() {
		Context context = RuntimeEnvironment.getApplication();
		UserPrefs prefs = new UserPrefs(context);
		prefs.saveTokens("token-2", "secret-2");
		SharedPreferences raw = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// each value written under the other's key: the ciphers differ, so neither reads
		raw.edit().putString(UserPrefs.KEY_TOKEN, raw.getString(UserPrefs.KEY_SECRET, null))
				.putString(UserPrefs.KEY_SECRET, "not encrypted").commit();

		// An unreadable token reads as null, while an unreadable secret throws
		// IllegalArgumentException; changing either getter's behaviour breaks this test.
		assertNull(prefs.getToken());
		try {
			prefs.getSecret();
			fail("unreadable secret must reach the caller");
		} catch (IllegalArgumentException expected) {
		}
	}
}
