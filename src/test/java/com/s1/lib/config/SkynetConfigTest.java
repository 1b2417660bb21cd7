package com.s1.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.s1.lib.internal.SkynetCache;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Covers the path taken when no downloaded server config exists.
 */
@RunWith(RobolectricTestRunner.class)
public class SkynetConfigTest {

	@Test
	public void withoutAnyConfigFileTheOfficialServersOfTheShippedGameTypeAreUsed() {
		Context context = RuntimeEnvironment.getApplication();
		// The shared cache is set up with the context before checkConfig runs.
		SkynetCache.get(context);
		// Guards the precondition: a leftover server_config.data file would send checkConfig down
		// another path.
		assertFalse(new File(context.getFilesDir(), "server_config.data").exists());

		SkynetConfig.checkConfig(context);

		// The official mode and official hosts are the defaults, and debug stays off.
		assertEquals(SkynetConfig.OFFICIAL_MODE, SkynetConfig.CURRENT_MODE);
		// game_type=1, sdk_type=1 in assets/skynet/config.properties; no address cache to switch from
		assertEquals("https://ol.feed.sdkhost.example:443/", SkynetConfig.SKYNET_FEED_URL);
		assertEquals("https://ol.secure.sdkhost.example:443/", SkynetConfig.SKYNET_SECURE_URL);
		assertEquals("https://ol.service.sdkhost.example:443/", SkynetConfig.SKYNET_SERVICE_URL);
		assertEquals("https://ol.feed.sdkhost.example:443/", SkynetConfig.APP_INIT_PREFIX);
		assertFalse(SkynetConfig.DEBUG_VERSION);
	}
}
