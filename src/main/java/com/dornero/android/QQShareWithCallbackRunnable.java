/*
 * Copies the fields of a Skynet.QQShareMessage into a key/value map. When run, it sends the map
 * for the stored activity through the "qq" plugin along with a QQShareResultHandler, which reads
 * this runnable's cb field to report the outcome.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;

import java.util.HashMap;

final class QQShareWithCallbackRunnable implements Runnable
{
    QQShareWithCallbackRunnable(final Skynet.QQShareMessage qqShareMsg, final Activity activity, final Skynet.CallBack cb)
    {
        super();
        this.qqShareMsg = qqShareMsg;
        this.activity = activity;
        this.cb = cb;
    }

    @Override
    public final void run()
    {
        // This map matches the one QQShareRunnable builds, and its keys go to the plugin as
        // written, so change both together.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("msg_type", this.qqShareMsg.msgType);
        map.put("title", this.qqShareMsg.msgTitle);
        map.put("summary", this.qqShareMsg.msgSummary);
        map.put("targetUrl", this.qqShareMsg.msgTargetUrl);
        map.put("msg_type", this.qqShareMsg.msgType);
        map.put("imgUrl", this.qqShareMsg.msgImgUrl);
        map.put("appName", this.qqShareMsg.msgAppName);
        map.put("image", this.qqShareMsg.msgImage);
        map.put("iamgeLocalPath", this.qqShareMsg.msgImgLocalPath);
        map.put("share_to", this.qqShareMsg.shareTo);
        map.put("templetIdentifier", this.qqShareMsg.templetIdentifier);
        map.put("game_player_id", this.qqShareMsg.gamePlayerId);
        
        final QQInterface qqInterface = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
        qqInterface.sendQQShareMessage(this.activity, map, new QQShareResultHandler(this));
    }
    final Skynet.QQShareMessage qqShareMsg;
    final Activity activity;
    /**
     * QQShareResultHandler calls this without a null check, so a null callback fails once a result
     * arrives.
     */
    final Skynet.CallBack cb;
}
