/*
 * Gives both QQInterface share overloads empty bodies that never call the handler. The login,
 * user-info, token, install-check and local-record methods stay abstract, so a concrete subclass
 * must supply them.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

public abstract class QQAbstract extends Plugin implements QQInterface {

    /**
     * 分享到qq，带结果回调
     */
    @Override
    public void sendQQShareMessage(Activity activity, HashMap<String, Object> data,
                                   PluginResultHandler handler) {

    }

    /**
     * 分享到qq
     *
     * @param data
     */
    @Override
    public void sendQQShareMessage(Activity activity, HashMap<String, Object> data) {

    }
}
