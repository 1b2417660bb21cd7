package com.s1.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dornero.android.gsd.Gsd;
import com.dornero.android.user.impl.UserPlugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.widget.LoginBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Resources come from the user plug-in's assets, not from Android resources.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginContextTest {

	@Test
	public void userCentreTitleBarTakesItsArtAndTitleFromTheAssets() {
		Context context = RuntimeEnvironment.getApplication();
		// the user plug-in as the SDK makes it: its onInitialize registers its resources
		UserPlugin plugin = (UserPlugin) PluginManager.getDefault(context).findPlugin("user");

		// the title bar of SkynetSettingsActivity
		LoginBar bar = new LoginBar(context, plugin);
		assertNotNull(bar.getBackground());
		// Child 1 of the bar is its title.
		TextView title = (TextView) bar.getChildAt(1);
		assertEquals("账号登录", title.getText().toString());
		float density = context.getResources().getDisplayMetrics().density;
		Drawable top = plugin.getDrawable(LoginBar.BACKGROUND_IMAGE);
		// The height scales the art's intrinsic height by density / 1.5 and rounds; e.g. 90 px at
		// density 1 gives 60.5, stored as 60.
		assertEquals((int) (top.getIntrinsicHeight() / 1.5 * density + 0.5), bar.getLayoutParams().height);

		// a nine-patch name without compiled nine-patch data is a plain bitmap at its pixel size
		Drawable window = plugin.getDrawable("dgc_window_bg.9.png");
		assertTrue(window instanceof BitmapDrawable);
		// The bitmap's pixel width is its intrinsic width, with no nine-patch stretching applied.
		assertEquals(((BitmapDrawable) window).getBitmap().getWidth(), window.getIntrinsicWidth());
		assertEquals(Color.parseColor("#666666"), plugin.getColor("heavy_gray"));
		assertEquals("%d秒后重新获取", plugin.getString("dgc_delay_get_code"));
	}

	@Test
	public void missingNamesGiveNullAndNoColour() {
		UserPlugin plugin = (UserPlugin) PluginManager.getDefault(RuntimeEnvironment.getApplication()).findPlugin("user");
		// WeixinPlugin shows its share icon only when getDrawable is not null
		assertNull(plugin.getDrawable("dgc_weixin_share_icon.png"));
		assertNull(plugin.getString("no_such_string"));
		// A missing colour gives 0 rather than an exception.
		assertEquals(0, plugin.getColor("no_such_color"));
	}

	@Test
	public void pluginWithoutItsOwnResourcesUsesTheSdkStrings() {
		Gsd gsd = new Gsd();
		// LoginContext is first made with the application, so the later of(null) returns that same
		// context.
		LoginContext.of(RuntimeEnvironment.getApplication());
		// as ResponseWrapper reads the network error text
		assertEquals(LoginContext.of(null).getString("NETWORK_ERROR"), gsd.getString("NETWORK_ERROR"));
		assertNotNull(gsd.getString("NETWORK_ERROR"));
	}
}
