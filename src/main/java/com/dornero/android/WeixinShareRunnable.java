/*
 * When run, sends a share through the plugin registered as "weixin", in one of two forms chosen by
 * msg.isUserDefaultModule. One form is the caller's extras map plus the share type, and the other
 * is a map built from the message fields. Each form has its own result handler, and both report
 * through this runnable's cb.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;

import java.util.HashMap;

final class WeixinShareRunnable implements Runnable
{
    WeixinShareRunnable(final Skynet.WeixinMessage msg, final Skynet.CallBack cb)
    {
        super();
        this.msg = msg;
        this.cb = cb;
    }

    @Override
    public final void run()
    {
        final WeixinInterface wi = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
        if (this.msg.isUserDefaultModule)
        {
            // This changes the caller's message object. A null extras is replaced by a new map,
            // and the authorize flag is written into it, so the message still carries that key
            // after the call.
            if (this.msg.extras == null) this.msg.extras = new HashMap<String, Object>();
            this.msg.extras.put("is_weixin_authorize", this.msg.isAuthorize);
            wi.sendWeixinMessage(this.msg.msgShareType, this.msg.extras, new WeixinShareExtrasResultHandler(this));
        }
        else
        {
            final HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("title", this.msg.msgTitle);
            map.put("desc", this.msg.msgDescription);
            map.put("share_type", this.msg.msgShareType);
            map.put("msg_type", this.msg.msgType);
            map.put("text", this.msg.fieldText);
            map.put("imageBYTE", this.msg.image);
            map.put("web_url", this.msg.webUrl);
            map.put("thumb", this.msg.thumbImage);
            map.put("image_url", this.msg.thumbImageUrl);
            wi.sendWeixinMessage(map, new WeixinShareMapResultHandler(this));
        }
    }
    
    final Skynet.WeixinMessage msg;
    final Skynet.CallBack cb;
}
