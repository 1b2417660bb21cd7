/*
 * Gson bean for the templet config: a list of templets, each with an image URL, link, text, title
 * and unique tag.
 */
package com.dornero.android.user.tencent.bean;

import com.google.gson.Gson;
import com.s1.lib.internal.InternalMarker;

import java.util.List;

public class QQTemplet extends InternalMarker {
	public List<Templet> result;

	@Override
	public String toString() {
		// Serializes to JSON, the form stored in the request cache.
		return new Gson().toJson(this);
	}

	public static class Templet extends InternalMarker {
		public String img_url;
		public String link;
		public String text;
		public String title;
		public String unique_tag;

		@Override public String toString() {
			return new Gson().toJson(this);
		}
	}
}
