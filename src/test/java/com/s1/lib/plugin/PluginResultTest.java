package com.s1.lib.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornero.android.SkynetUser;
import com.dornero.android.user.bean.Player;

import org.junit.Test;

public class PluginResultTest {

	@Test
	public void jsonTextResultMapsIntoTreeBean() {
		PluginResult result = new PluginResult(PluginResult.Status.OK,
				"{\"userID\":\"42\",\"username\":\"zhang\",\"avatarUrl\":\"a.png\"}");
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
		com.dorribex.android.noui.bean.Player other = PluginResult.from(player)
				.asObject(com.dorribex.android.noui.bean.Player.class);
		assertEquals("7", other.id);
		assertEquals("guan", other.nick_name);
		assertEquals(3, other.level);
	}

	@Test
	public void resultWithoutMessageReadsAsItsStatus() {
		assertEquals("ok", new PluginResult(PluginResult.Status.OK).asStringWithClear());
		assertEquals("no id", new PluginResult(PluginResult.Status.ERROR, "no id").asStringWithClear());
		assertTrue(new PluginResult(PluginResult.Status.OK).asBoolean());
		assertFalse(new PluginResult(PluginResult.Status.ERROR).asBoolean());
		assertFalse(new PluginResult(PluginResult.Status.OK, false).asBoolean());
	}
}
