/*
 * Handles the reply to a share-template request made for ShareTemplateManager. On success, the raw
 * reply text is cached in the owner's SharedPreferences together with the current time. The
 * owner's findTemplate then picks the template for cacheKey from that text, and the result is
 * delivered through the owner's postResult. On failure, an ERROR result holding the ServerError's
 * string form is posted instead.
 */
package com.dornero.android.weixin;

import android.content.SharedPreferences;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.weixin.bean.WeChatTemplate;

final class TemplateCallback implements ResponseCallback {
    final ShareTemplateManager owner;
    final String cacheKey;
    final PluginResultHandler handler;

    TemplateCallback(ShareTemplateManager shareTemplateManager, String str, PluginResultHandler handle) {
        this.owner = shareTemplateManager;
        this.cacheKey = str;
        this.handler = handle;
    }

    @Override
    public final void onSuccess(Object obj) {
        String jsonResult = String.valueOf(obj);

        SharedPreferences settings = this.owner.prefs;
        // The whole list is cached with its save time whatever findTemplate later returns. commit
        // writes synchronously before the lookup runs.
        settings.edit().putString("wechat_template_list", jsonResult)
                .putLong("wechat_template_list_cache_time", System.currentTimeMillis()).commit();

        WeChatTemplate tmp = this.owner.findTemplate(this.cacheKey, jsonResult);

        PluginResult result = new PluginResult(PluginResult.Status.OK, tmp);
        this.owner.postResult(this.handler, result);
    }

    @Override
    public final void onFail(ServerError serverError) {
        this.owner.postResult(this.handler, new PluginResult(PluginResult.Status.ERROR, String.valueOf(serverError)));
    }
}
