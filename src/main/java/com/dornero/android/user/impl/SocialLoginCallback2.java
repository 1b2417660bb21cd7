/*
 * Builds the list of social login modules to offer from the server's reply, then shows the main
 * panel. onSuccess keeps each candidate module whose id matches a type the server returned, caches
 * the result under "third_login_list" and posts the success panel task. onFail falls back to
 * candidates with ids 2 and 3, does not write the cache, and posts the fail panel task. Both paths
 * refill plugin.socialLoginModules in place.
 */
package com.dornero.android.user.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.dornero.android.user.bean.UserModuleInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SocialLoginCallback2 implements ResponseCallback {
    final UserPlugin plugin;
    /**
     * The candidate modules; it is only read, while the chosen entries go into
     * plugin.socialLoginModules.
     */
    final List list;

    SocialLoginCallback2(UserPlugin userplugin, List list1) {
        plugin = userplugin;
        list = list1;
    }

    public final void onSuccess(Object obj) {
        Log.d("UserPlugin", (new StringBuilder("social login=")).append(obj).toString());
        plugin.socialLoginFirstRequest = false;
        if (plugin.socialLoginModules != null && plugin.socialLoginModules.size() > 0)
            plugin.socialLoginModules.clear();
        // The reply must be an ArrayList; the string form of each entry is parsed by Gson into a
        // SocialLoginBean.
        ArrayList arraylist = (ArrayList)obj;
        int i = 0;
        while(i < arraylist.size()) {
            obj = (new Gson()).fromJson(String.valueOf(arraylist.get(i)), UserPlugin.SocialLoginBean.class);
            Iterator iterator = list.iterator();
            do {
                if(!iterator.hasNext())
                    break;
                UserModuleInfo socialbasemoduleinfo = (UserModuleInfo) iterator.next();
                // Order follows the server entries. For example, server types [3, 2] with
                // candidates 2 and 3 give [3, 2], and a type listed twice adds its module twice.
                if(socialbasemoduleinfo.moduleId == ((UserPlugin.SocialLoginBean) (obj)).type) {
                    plugin.socialLoginModules.add(socialbasemoduleinfo);
                    Log.d("UserPlugin", (new StringBuilder("social login final bean=")).append(socialbasemoduleinfo.moduleId).toString());
                }
            } while(true);
            i++;
        }
        Log.d("UserPlugin", (new StringBuilder("save final_modules:")).append(plugin.socialLoginModules.toString()).toString());
        // The cached object is the plugin's own list, so later clears of that list also change the
        // cached value.
        SkynetCache.get().put("third_login_list", plugin.socialLoginModules);
        plugin.post(new ShowMainPanelAfterSuccessTask(this));
    }

    public final void onFail(ServerError servererror) {
        Log.d("UserPlugin", (new StringBuilder("social login=")).append(servererror).toString());
        plugin.socialLoginFirstRequest = true;
        if (plugin.socialLoginModules != null && plugin.socialLoginModules.size() > 0)
            plugin.socialLoginModules.clear();
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            UserModuleInfo socialbasemoduleinfo = (UserModuleInfo) iterator.next();
            // The range 2 <= id < 4 admits only ids 2 and 3.
            if (2 <= socialbasemoduleinfo.moduleId && 4 > socialbasemoduleinfo.moduleId) {
                plugin.socialLoginModules.add(socialbasemoduleinfo);
                Log.d("UserPlugin", (new StringBuilder("social login final bean=")).append(socialbasemoduleinfo.moduleId).toString());
            }
        } while(true);
        // "third_login_list" is not written here, so the cache keeps whatever an earlier success
        // stored.
        plugin.post(new ShowMainPanelAfterFailTask(this));
    }
}
