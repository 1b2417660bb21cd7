package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

/**
 * Standalone interface, not a PluginInterface, so a plugin must implement it separately to receive
 * pause notifications.
 */
public interface BaiduDKInterface {

    /** 在游戏暂停页面的 onPause 及 onStop 执行时调用. */
    public void onGamePause(Activity activity);
}
