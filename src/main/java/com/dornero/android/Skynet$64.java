/*
 * Copies the fields of a WeixinMessage into a keyed map and passes it to the "weixin" plugin's
 * map-based sendWeixinMessage, with no result handler.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;

import java.util.HashMap;

final class Skynet$64 implements Runnable {

	final Skynet.WeixinMessage msg;
	
	Skynet$64(Skynet.WeixinMessage msg) {
		this.msg = msg;
	}
	
	public final void run() {
		WeixinInterface wi = (WeixinInterface)PluginManager.getDefault(null)
				.findPlugin("weixin");
		
		// The keys must match the names sendWeixinMessage expects; values are typed Object, so a
		// wrong key or value type still compiles.
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("title", msg.msgTitle);
		map.put("desc", msg.msgDescription);
		map.put("share_type", msg.msgShareType);
		map.put("msg_type", msg.msgType);
		map.put("text", msg.fieldText);
		map.put("imageBYTE", msg.image);
		
		wi.sendWeixinMessage(map, null);
	}
}
