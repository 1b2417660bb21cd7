// Stand-in for the SDK's adapter to the Qihoo 360 channel's own sign-in and social service
// (com.dornero.android.user.sns.QihooSNS), which SkynetSns reaches by reflection. SanGuo's build does
// not carry the 360 channel and this device has no 360 sign-in: each call answers an error (no 360
// user to report for, to show friends of or to describe), and destroy has nothing to release.
package com.dornero.android.user.sns;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

public class QihooSNS {

	private static void noSignIn(PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no 360 sign-in on this device"));
	}

	public void reportScore(float score, PluginResultHandler handler) {
		noSignIn(handler);
	}

	public void showInvitedFriendsView(Activity activity, PluginResultHandler handler) {
		noSignIn(handler);
	}

	public void getQihooUserInfo(Activity activity, PluginResultHandler handler) {
		noSignIn(handler);
	}

	public void getFriendLeaderboard(int pageNo, int pageSize, PluginResultHandler handler) {
		noSignIn(handler);
	}

	public void doQihooFloatWnd(Context context, boolean landscape, boolean show, String x, String y, PluginResultHandler handler) {
		noSignIn(handler);
	}

	public void doSdkDestroy(Context context) {
	}

	public void doLogout(Context context, PluginResultHandler handler) {
		noSignIn(handler);
	}
}
