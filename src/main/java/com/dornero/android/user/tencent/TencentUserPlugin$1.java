/*
 * Receives the result of a share-template fetch and turns it into a QQ share. On success,
 * TencentUserPlugin.analyseTemplet fills in the template. Its link, title, image URL and text go
 * into a Bundle, and shareToQQ is called through a new TencentShareListener. On failure the raw
 * message is logged and passed on as an ERROR.
 */
package com.dornero.android.user.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.tencent.bean.QQTemplet;

import java.util.HashMap;

class TencentUserPlugin$1
        implements PluginResultHandler {
    final TencentUserPlugin plugin;
    final HashMap data;
    final Activity activity;
    final PluginResultHandler handler;

    TencentUserPlugin$1(TencentUserPlugin paramQQPlugin, HashMap paramMap, Activity paramActivity, PluginResultHandler paramCallbackContext) {
        plugin = paramQQPlugin;
        data = paramMap;
        activity = paramActivity;
        handler = paramCallbackContext;
    }

    @Override
    public void onHandlePluginResult(PluginResult paramPluginResult) {
        if (paramPluginResult.getStatus() == PluginResult.Status.OK) {
            QQTemplet.Templet templet = TencentUserPlugin.analyseTemplet((QQTemplet.Templet) paramPluginResult.getRawMessage(), this.data);
            Bundle localBundle = new Bundle();
            localBundle.putString("targetUrl", templet.link);
            localBundle.putString("title", templet.title);
            localBundle.putString("imageUrl", templet.img_url);
            localBundle.putString("summary", templet.text);
            // Stored in the static field so that onActivityResult forwards the SDK's result for
            // this share to this same listener.
            TencentUserPlugin.shareListener = new TencentShareListener(plugin);
            if (TencentUserPlugin.tencent != null)
                TencentUserPlugin.tencent.shareToQQ(this.activity, localBundle, TencentUserPlugin.shareListener);
        } else {
            Log.e("QQSharePlugin", "ShareToQQByTemplet happened error:" + paramPluginResult.getRawMessage());
            // The handler is null when the share came from the sendQQShareMessage overload that
            // takes no callback, so the error is then only logged.
            if (this.handler != null)
                this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, paramPluginResult.getRawMessage().toString()));
        }
    }
}
