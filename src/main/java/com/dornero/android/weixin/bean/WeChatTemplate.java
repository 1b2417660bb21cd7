/*
 * Models a template message as a tag plus two optional Msg blocks, and both the outer class and
 * Msg render themselves as JSON through Gson, so the Java field names become the JSON keys.
 */
package com.dornero.android.weixin.bean;

import com.google.gson.Gson;
import com.s1.lib.internal.InternalMarker;

/**
 * 微信模板消息
 * 
 */
public class WeChatTemplate extends InternalMarker {
	public String wt_unique_tag;
	public Msg wt_session;
	public Msg msg_friends;

	public static class Msg extends InternalMarker {

		public String title;
		public String text;
		public String link;
		public String img_url;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Gson writes the nested Msg objects inline, and a default Gson instance leaves out fields
	 * that are null.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
