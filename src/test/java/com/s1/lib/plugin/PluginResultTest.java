package com.s1.lib.plugin;

import static org.junit.Assert.assertEquals;

import com.dornero.android.SkynetUser;
import com.dornero.android.user.bean.Player;

import org.junit.Test;

/**
 * Plain JUnit: no Android classes are needed to map results.
 */
public class PluginResultTest {

	@Test
	public void jsonTextResultMapsIntoTreeBean() {
		PluginResult result = new PluginResult(PluginResult.Status.OK,
				"{\"userID\":\"42\",\"username\":\"zhang\",\"avatarUrl\":\"a.png\"}");
		// JSON text maps onto the bean's public fields by matching names.
		SkynetUser user = result.asObject(SkynetUser.class);
		assertEquals("42", user.userID);
		assertEquals("zhang", user.username);
		assertEquals("a.png", user.avatarUrl);
	}

	@Test
	public void beanFromOnePluginMapsIntoAnotherBeanByFieldName() {
		Player player = new Player();
		player.id = "7";
		player.nick_name = "guan";
		player.level = 3;
		// Mapping between two classes with the same name in different packages goes by field name
		// only.
		com.dorribex.android.noui.bean.Player other = PluginResult.from(player)
				.asObject(com.dorribex.android.noui.bean.Player.class);
		assertEquals("7", other.id);
		assertEquals("guan", other.nick_name);
		assertEquals(3, other.level);
	}
}
