/*
 * Copies the fields of a Skynet.QQShareMessage into a key/value map. When run, it sends the map
 * for the stored activity through the plugin registered as "qq", with no result handler.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;

import java.util.HashMap;

final class QQShareRunnable implements Runnable
{
    QQShareRunnable(final Skynet.QQShareMessage qqShareMsg,final Activity activity)
    {
        super();
        this.qqShareMsg=qqShareMsg;
        this.activity=activity;
    }

    @Override
    public final void run()
    {
        // The keys go to the plugin exactly as written, so renaming one changes what the plugin
        // receives. Null field values are stored as nulls, which HashMap allows.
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
        
        // If findPlugin does not give a plugin of this type, the cast or the call throws out of
        // run, because nothing here catches it.
        final QQInterface qqInterface = (QQInterface) PluginManager.getDefault(null).findPlugin("qq");
        qqInterface.sendQQShareMessage(this.activity, map);
    }
    final Skynet.QQShareMessage qqShareMsg;
    final Activity activity;
}
