/*
 * Acts on a successful reply that is a GameDaAction.GameDaControlBean with open set. It finds the
 * plugin registered as "ad" and asks it to activate a promotion ad for the stored activity using
 * the bean's ad type and block id. Failures, closed beans and any exception, such as a wrong
 * object type or a missing plugin, end silently.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.AdPluginInterface;

final class PromotionAdCallback implements ResponseCallback {

    final Activity activity;

    PromotionAdCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        try {
            GameDaAction.GameDaControlBean result = (GameDaAction.GameDaControlBean) object;
            if (result.open) {
                AdPluginInterface adPlugin = (AdPluginInterface) PluginManager.getDefault(null).findPlugin("ad");
                adPlugin.activatePromotionAdAsyn(activity, result.ad_type, result.block_id, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFail(ServerError error) {
    }
}
