package com.s1.lib.plugin.stand;

import android.content.Context;

import com.s1.lib.plugin.ForumSdkCaptureListener;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

/**
 * Stands in for the game community (forum) SDK's plug-in ("forum"), an outside service that is not
 * rebuilt here: there is no forum on this device. getForumIdsam answers an error (no forum id),
 * startGame answers false (the forum asks for no screen capture), startForumSdk opens nothing.
 */
public class ForumPlugin extends Plugin {

	private static final String TAG = "ForumPlugin";

	@Override
	protected void onInitialize(Context appContext) {
	}

	public void getForumIdsam(Context context, PluginResultHandler handler) {
		LogUtil.i(TAG, "forum id asked: no forum");
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no forum"));
	}

	public void startGame(Context context, String forumId, PluginResultHandler handler) {
		LogUtil.i(TAG, "start game with forum id " + forumId + ": no forum, no capture");
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, Boolean.FALSE));
	}

	public void startForumSdk(Context context, String token, ForumSdkCaptureListener listener) {
		LogUtil.i(TAG, "forum asked to open: no forum");
	}
}
