package com.dornero.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.prilevel.snipersdk.Sniper;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.utils.LogUtil;

/**
 * 推送插件 ("push")：把游戏登记到推送 SDK (Sniper)，由它的 PushService 连接推送服务器
 * (SkynetConfig.DGC_AD_PUSH_URL)，收到的推送显示为通知。启动时和登录后各登记一次，登录后带上玩家。
 */
public class PushPlugin extends Plugin {

	private static final String TAG = "PushPlugin";

	@Override
	protected void onInitialize(Context appContext) {
	}

	/** 启动时：以当前的游戏、渠道和设备登记 */
	public void initPushSdk(Activity activity) {
		SkynetCache cache = SkynetCache.get();
		// An empty or absent "Gameid" falls back to the consumer key. A null "Userid" is sent as
		// an empty string.
		String gameId = (String) cache.get("Gameid");
		bindUidAndUdid(activity, TextUtils.isEmpty(gameId) ? cache.getConsumerKey() : gameId, appVersion(activity),
				cache.getChannelId(), cache.getNewUDID(), (String) cache.get("Userid"));
	}

	/** 登录后：登记这个玩家 */
	public void bindUidAndUdid(Activity activity, String gameId, String appVersion, String channelId, String udid,
			String uid) {
		if (activity == null) {
			return;
		}
		// Each call builds a new Sniper and runs init. Without an activity nothing is registered.
		new Sniper(activity.getApplicationContext(), gameId, appVersion, channelId, udid, uid == null ? "" : uid,
				SkynetConfig.DGC_AD_PUSH_URL).init();
	}

	/** 登录后（noUi 插件）：登记这个玩家 */
	public void bindUidAndUdid(Activity activity, String uid) {
		SkynetCache cache = SkynetCache.get();
		String gameId = (String) cache.get("Gameid");
		bindUidAndUdid(activity, TextUtils.isEmpty(gameId) ? cache.getConsumerKey() : gameId, appVersion(activity),
				cache.getChannelId(), cache.getNewUDID(), uid);
	}

	/** 游戏由推送打开时启动 Intent 带来的推送 (id, type)；只记录，点击已由 ClickReceiver 告诉服务器 */
	public void pushCallback(String json) {
		LogUtil.i(TAG, "opened from push: " + json);
	}

	/** 推送 SDK 不启动需要返回结果的界面，没有要处理的 */
	public void onPushActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static String appVersion(Activity activity) {
		try {
			// The version code as text, or "" when the package is not found or the activity is
			// null.
			return String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
	}
}
