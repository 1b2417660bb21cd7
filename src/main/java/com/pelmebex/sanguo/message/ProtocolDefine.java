package com.pelmebex.sanguo.message;

import org.json.JSONArray;

/**
 * 发往服务器的协议消息。
 */
public class ProtocolDefine {

	/**
	 * 生成协议消息：JSON 数组文本 [cmd, arg1, arg2, ...]。
	 */
	public static String makeProtocolMsg(int cmd, Object... args) {
		// For example, makeProtocolMsg(5, "a", 2) yields [5,"a",2].
		JSONArray ja = new JSONArray();
		ja.put(cmd);
		for (Object arg : args) {
			ja.put(arg);
		}
		return ja.toString();
	}
}
