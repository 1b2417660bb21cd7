/*
 * Handles the server reply for checkUpdate. Like CheckUpdateCallback, it computes is_latest and
 * caches the reply. AppUpdater then takes over the handler and the update info, unless custom
 * updates are enabled, the game is current and a handler exists; in that case only the plain
 * last-version message is posted. Failures go to AppUpdater and, when there is a handler, to a
 * plain failure message.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.impl.bean.UpdateInfo;

final class CustomUpdateCallback implements ResponseCallback {
    final UpdateChecker checker;
    final long time;
    final PluginResultHandler handler;

    CustomUpdateCallback(UpdateChecker pluginHandler, long time, PluginResultHandler pluginResultHandler) {
        this.checker = pluginHandler;
        this.time = time;
        this.handler = pluginResultHandler;
    }

    @Override
    public final void onSuccess(Object obj) {
        UpdateInfo updateInfo = (UpdateInfo) obj;
        updateInfo.is_latest = UpdateChecker.compareVersions(SkynetCache.get().getConfig("game_version"), updateInfo.version);
        RequestCache.getInstance().put("version/checkupdate", new Gson().toJson(updateInfo), this.time);
        if (!this.checker.isCustomUpdateEnabled() || !updateInfo.is_latest || this.handler == null) {
            // handleResult runs before handleUpdate so AppUpdater already holds the handler,
            // possibly null, when it processes the info.
            UpdateChecker.UpdateListener listener = new AppUpdater(this.checker.plugin);
            listener.handleResult(this.handler);
            listener.handleUpdate(updateInfo);
            return;
        }
        this.checker.plugin.post(new LastVersionMessageRunnable(this));
    }

    @Override
    public final void onFail(ServerError serverError) {
        AppUpdater prompter = new AppUpdater(this.checker.plugin);
        prompter.handleError(serverError);
        if (this.handler != null) {
            this.checker.plugin.post(new UpdateFailedMessageRunnable(this));
        }
    }
}
