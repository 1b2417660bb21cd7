/*
 * Runnable that downloads the data stored under key from the plugin registered as "normal";
 * Skynet$50$1 and then Skynet$50$1$1 carry the result back to listener.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.GameInterface;

final class Skynet$50 implements Runnable {
    final String key;
    final Skynet.DownloadGameDataCallback listener;

    Skynet$50(String key, Skynet.DownloadGameDataCallback listener) {
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void run() {
        GameInterface normal = (GameInterface) PluginManager.getDefault(null).findPlugin("normal");
        normal.downloadGameData(key, new Skynet$50$1(this));
    }
}
