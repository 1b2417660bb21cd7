/*
 * Runnable that saves content under key through the plugin registered as "normal"; the result
 * passes through Skynet$49$1 and then Skynet$49$1$1, which read listener back from this instance.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.GameInterface;

final class Skynet$49 implements Runnable {
    final String key;
    final byte[] content;
    final Skynet.SaveGameDataCallback listener;

    Skynet$49(String key, byte[] content, Skynet.SaveGameDataCallback listener) {
        this.key = key;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public final void run() {
        GameInterface normal = (GameInterface) PluginManager.getDefault(null).findPlugin("normal");
        normal.saveGameData(key, content, new Skynet$49$1(this));
    }
}
