/*
 * Resends trace properties kept in the private trace_current_time_properties file: the file holds
 * a map from player id to a property map, and the current player's entry is posted to
 * players/add_gen_gameinfo. On success that entry is removed and the remaining map is written
 * back, so a later run does not send it again; on failure the entry stays in the file. Any
 * exception, including a missing file, is swallowed.
 */
package com.dornero.android.user.impl;

import android.content.Context;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpCall;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Player;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

final class PendingTraceUploadTask implements Runnable {
    PendingTraceUploadTask(UserPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void run() {

        try {
            FileInputStream in = plugin.appContext.openFileInput("trace_current_time_properties");

            HashMap map = (HashMap) UserPlugin.unSerializable(in);

            if (map != null && map.size() > 0) {
                // 没有玩家的情况
                String playerId = null;
                // Without a current player the last uid from userHelper is used, and the value
                // "default" ends the run with no upload.
                if (plugin.getCurrentPlayer() == null) {
                    playerId = plugin.userHelper.getLastUid();
                    if (playerId.equals("default")) {
                        return;
                    }

                } else {
                    // Otherwise the id comes from the current player converted to a Player.
                    Player player = plugin.getCurrentPlayer().asObject(
                            Player.class);
                    playerId = player.id;
                }

                if (playerId != null) {
                    // A player with no stored entry, or an empty one, returns without any request.
                    HashMap propertiesMap = (HashMap) map.get(playerId);
                    // 没有对应的记录
                    if (propertiesMap == null || propertiesMap.size() == 0) {
                        return;
                    }

                    HttpCall httpCall = ApiClient.request("POST",
                            "players/add_gen_gameinfo", propertiesMap, 0x1101);
                    ResponseWrapper wrapper = new ResponseWrapper(httpCall);
                    Object obj = wrapper.parseObject(null);
                    boolean isError = obj instanceof ServerError;
                    if (!isError) {
                        // 需要把相应的数据清除掉
                        map.remove(playerId);
                        try {
                            // Rewrites the whole file with the remaining players' entries;
                            // MODE_PRIVATE replaces the old contents.
                            FileOutputStream fileOutStream = plugin.appContext
                                    .openFileOutput(
                                            "trace_current_time_properties",
                                            Context.MODE_PRIVATE);
                            UserPlugin.serializable(fileOutStream, map);
                        } catch (FileNotFoundException e) {

                        }
                    }
                }

            }
        } catch (Exception e) {
            if(SkynetConfig.DEBUG_VERSION) e.printStackTrace();
        }
    }

    final UserPlugin plugin;

}
