/*
 * Runnable that uploads the archive bytes as text/plain to players/upload_game_archive with the
 * key name as a parameter; ApiClient.upload reports back through UploadArchiveCallback, which
 * sends the result to this task's handler.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

final class UploadArchiveTask implements Runnable {

    UploadArchiveTask(UserPlugin plugin, String keyName, byte[] archive, PluginResultHandler handler) {
        this.plugin = plugin;
        this.keyName = keyName;
        this.archive = archive;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HashMap params = new HashMap();
        params.put("keyname", keyName);

        ApiClient.upload("text/plain", archive, "players/upload_game_archive",
                257, params, new UploadArchiveCallback(this));
    }

    final UserPlugin plugin;
    final String keyName;
    final byte archive[];
    final PluginResultHandler handler;

}
