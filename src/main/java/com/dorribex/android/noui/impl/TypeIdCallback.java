/*
 * Response handler that parses the result's string form as JSON and reads result.type_id. Any
 * parse or lookup exception is printed and leaves typeid empty, and onFail does nothing.
 */
package com.dorribex.android.noui.impl;

import android.text.TextUtils;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONObject;

final class TypeIdCallback implements ResponseCallback {
	final UserLoginPlugin plugin;

	TypeIdCallback(final UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(final Object result) {
		String typeid = "";
		try {
			final JSONObject j = new JSONObject(String.valueOf(result));
			typeid = j.getJSONObject("result").getString("type_id");
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(typeid)) {
			return;
		}
	}

	@Override
	public void onFail(final ServerError error) {
	}
}
