package com.s1.lib.plugin.stand;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.leisure.interfaces.BaiduDKInterface;
import com.s1.lib.utils.LogUtil;

/**
 * Stands in for a channel's sign-in and pause-page service ("baidu_dk"), an outside SDK that is
 * not rebuilt here: there is no sign-in through it and no pause page; a game pause is logged.
 */
public class BaiduDKPlugin extends Plugin implements BaiduDKInterface {

	@Override
	protected void onInitialize(Context appContext) {
	}

	@Override
	public void onGamePause(Activity activity) {
		LogUtil.i("BaiduDKPlugin", "game paused in " + activity.getClass().getSimpleName() + ": no pause page");
	}
}
