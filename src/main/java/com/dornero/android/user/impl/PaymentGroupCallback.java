/*
 * Reads a payment group id from a server response and, when one is present, stores it on the
 * current account and asks the notice plugin to show its notices; every failure along the way is
 * silent.
 */
package com.dornero.android.user.impl;

import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.NoticeInterface;

import org.json.JSONObject;

final class PaymentGroupCallback implements ResponseCallback {
	final UserPlugin plugin;
	
	PaymentGroupCallback(UserPlugin plugin){
		this.plugin = plugin;
	}
	@Override
	public void onSuccess(Object obj) {
		String typeId = "";
		try {
			// Any parse problem, such as a missing result or type_id, leaves typeId empty and
			// skips the update; for example {"result":{"type_id":"7"}} sets paymentGroup to "7".
			JSONObject jsonObject = new JSONObject(String.valueOf(obj));
			typeId = jsonObject.getJSONObject("result").getString(
					"type_id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(typeId)) {
			plugin.getAccount().paymentGroup = typeId;
			try{
	            NoticeInterface noticePlugin = (NoticeInterface) PluginManager.getDefault(null)
	                    .findPlugin("notice");
	            noticePlugin.showNotice(false, 2, null);
	        } catch (Exception e) {
	            if (SkynetConfig.DEBUG_VERSION) {
	                Log.e("UserPlugin", " not found plugin notice !!!");
	            }
	        }
		}
	}

	/**
	 * On request failure the payment group is left unchanged.
	 */
	@Override
	public void onFail(ServerError error) {

	}
}
