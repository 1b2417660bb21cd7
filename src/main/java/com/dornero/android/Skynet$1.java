/*
 * Runs the SDK start-up for one activity in three steps. It starts the DsStateAPI tracker with the
 * cached consumer key, channel id and SDK version, then initialises the "skynet" plugin by
 * reflection, then sets up the "noUi" login plugin. Each plugin step catches and logs its own
 * exception, so one failing does not stop the next.
 */
package com.dornero.android;

import android.app.Activity;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.utils.LogUtil;

final class Skynet$1 implements Runnable {

    /**
     * Its application context goes to the tracker, and the activity itself goes to both plugins.
     */
    final Activity activity;

    Skynet$1(Activity activity2) {
        activity = activity2; //activity的值修改为activity2
    }

    public final void run() {

        if (SkynetConfig.DEBUG_VERSION) {
            Log.i("Skynet", (new StringBuilder("SDK_VERSION=")).append(SkynetCache.get().getSdkVersion()).toString());
        }
        String channel_id = SkynetCache.get().getChannelId();
        // This call is not wrapped in a try, so an exception here leaves run before the done flag
        // is set and before the listener is called.
        DsStateAPI.initApi(activity.getApplicationContext(), SkynetCache.get().getConsumerKey(), channel_id, SkynetCache.get().getSdkVersion());
        try {
            // The class array must match initialize's signature exactly: Activity, two Strings, a
            // result handler (null here) and a primitive boolean (false).
            Skynet.invokePluginMethod("skynet", "initialize", new Class[]{
                    Activity.class, String.class, String.class, PluginResultHandler.class, Boolean.TYPE
            }, new Object[]{
                    activity, SkynetCache.get().getConsumerKey(), SkynetCache.get().getConsumerSecret(), null, Boolean.valueOf(false)
            });
        } catch (Exception exception) {
            LogUtil.d(Skynet.TAG, "skynet initialize fail Exception");
        }
        try {
            UserLoginInterface userLoginInterface = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
            userLoginInterface.socialInit(activity, SkynetCache.get().getParams());
        } catch (Exception exception) {
            LogUtil.d(Skynet.TAG, "skynet initialize  noUi UserLoginInterface fail Exception");
        }
        // Set even when both plugin steps failed, since their exceptions are only logged above.
        Skynet.sHasInitializingDone = true;
        if (Skynet.mInitListener != null)
            Skynet.mInitListener.onSuccess();
    }

}
