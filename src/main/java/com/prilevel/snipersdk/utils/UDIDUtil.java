package com.prilevel.snipersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：没有可用的 IMEI 时使用。取 ANDROID_ID，取不到时生成一个并保存，之后一直用它。
 */
public class UDIDUtil {

	public static String getUdid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("sniper", Context.MODE_PRIVATE);
		String udid = sp.getString("udid", "");
		// Once stored, the saved value is used even if ANDROID_ID later changes.
		if (TextUtils.isEmpty(udid)) {
			udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(udid)) {
				// A UUID has 36 characters; removing the four dashes leaves 32 hex digits.
				udid = UUID.randomUUID().toString().replace("-", "");
			}
			// commit writes synchronously, so the value is saved before it is returned.
			sp.edit().putString("udid", udid).commit();
		}
		return udid;
	}
}
