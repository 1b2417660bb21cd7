/*
 * Sends a Sina share built from a SinaMessage. When isUserDefaultModule is set it only shows a
 * toast; otherwise the message fields go into a keyed map for sendSinaMessage, and Skynet$70$1
 * reports the outcome to the callback.
 */
package com.dornero.android;

import android.widget.Toast;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.SinaInterface;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;

final class Skynet$70 implements Runnable {

	final Skynet.SinaMessage msg;
	final Skynet.CallBack callback;
	
	Skynet$70(Skynet.SinaMessage msg, Skynet.CallBack callback) {
		this.msg = msg;
		this.callback = callback;
	}
	
	public final void run() {
		SinaInterface sinaPlugin = (SinaInterface)PluginManager.getDefault(null)
				.findPlugin("sina");
		
		if (msg.isUserDefaultModule) {
			// The toast says template sharing is not supported yet; on this path the callback gets
			// no call at all.
			Toast.makeText(Skynet.mActivity, "暂不支持使用模板分享", Toast.LENGTH_LONG).show();
		} else {
			LogUtil.d(Skynet.TAG, "sendSinaMessage start");
			// The keys must match what sendSinaMessage expects; values are typed Object, so a
			// wrong key still compiles.
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("share_type", msg.msgShareType);
			dataMap.put("share_text", msg.text);
			dataMap.put("share_image", msg.image);
			dataMap.put("webpage_action_url", msg.webpageUrl);
			dataMap.put("webpage_title", msg.webpareTitle);
			dataMap.put("webpage_description", msg.webpareDes);
			PluginResultHandler handler = new Skynet$70$1(Skynet$70.this);
			sinaPlugin.sendSinaMessage(dataMap, handler);
		}
	}
}
