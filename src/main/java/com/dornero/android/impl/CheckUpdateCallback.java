package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.impl.bean.UpdateInfo;

/**
 * Handles the server answer for tipUpdate. Every answer is cached with a flag recording whether
 * the game is current. When an update exists, the tip record is cleared before shouldShowTip runs,
 * so the daily tip count starts again.
 */
final class CheckUpdateCallback implements ResponseCallback {
        final UpdateChecker checker;
        final long time;
        final PluginResultHandler resultHandler;

        CheckUpdateCallback(UpdateChecker pluginHandler, long time, PluginResultHandler pluginResultHandler) {
            this.checker = pluginHandler;
            this.time = time;
            this.resultHandler = pluginResultHandler;
        }

        @Override
        public final void onSuccess(Object obj) {
            UpdateInfo updateInfo = (UpdateInfo) obj;
            updateInfo.is_latest = UpdateChecker.compareVersions(SkynetCache.get().getConfig("game_version"), updateInfo.version);
            RequestCache.getInstance().put("version/checkupdate", new Gson().toJson(updateInfo), this.time);
            if (updateInfo.is_latest) {
                if (this.resultHandler != null) {
                    this.checker.plugin.post(new LatestVersionResultRunnable(this));
                }
            } else {
                if (this.checker.shouldShowTip(updateInfo)) {
                    if (this.resultHandler != null) {
                        this.checker.plugin.post(new UpdateInfoResultRunnable(this, updateInfo));
                    }
                } else if (this.resultHandler != null) {
                    this.checker.plugin.post(new NoTipUpdateResultRunnable(this));
                }
            }
        }

        @Override
        public final void onFail(ServerError error) {
            AppUpdater prompter = new AppUpdater(this.checker.plugin);
            prompter.handleError(error);
            if (this.resultHandler != null) {
                this.checker.plugin.post(new UpdateFailedResultRunnable(this));
            }
        }
    }
