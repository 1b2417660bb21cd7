package com.s1.lib.plugin.leisure;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonElement;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.GeoInterface;
import com.s1.lib.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * "lbs" 插件: 上传玩家的位置 (设备 LocationManager 最后一次的定位), 查询附近的玩家。
 * 参数表的各项原样随请求发出; 结果 (服务器的 JSON) 以文本交给 handler, 失败时为错误说明。
 */
public class GeoPlugin extends Plugin implements GeoInterface {

	private static final String TAG = "GeoPlugin";
	private static final int FLAG_SIGNED = 0x1;

	@Override
	protected void onInitialize(Context appContext) {
	}

	@Override
	public void geoData(Map<String, Object> param, PluginResultHandler handler) {
		request("POST", "lbs/geo_data", param, handler);
	}

	@Override
	public void geoSearchNearby(Map<String, Object> param, PluginResultHandler handler) {
		request("GET", "lbs/search_nearby", param, handler);
	}

	private void request(String method, String path, Map<String, Object> param, final PluginResultHandler handler) {
		// Without a location nothing is sent; the handler gets ERROR at once, on the caller's
		// thread.
		Location location = lastLocation();
		if (location == null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "无法获取位置信息"));
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if (param != null) {
			for (Map.Entry<String, Object> e : param.entrySet()) {
				params.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		// Put after the caller's values, so these replace any latitude or longitude in param.
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("longitude", String.valueOf(location.getLongitude()));
		ApiClient.request(method, path, params, FLAG_SIGNED, JsonElement.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, obj));
			}

			@Override
			public void onFail(ServerError error) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	/** 各定位来源中最近的一次定位, 没有时为 null */
	private Location lastLocation() {
		LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			// Only enabled providers are checked, and the newest fix by getTime wins. For example,
			// gps at t=1000 and network at t=2000 gives the network fix.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// Missing permission ends the search, but fixes already found still count, so the
			// result may be non-null.
			LogUtil.e(TAG, "no location permission: " + e);
		}
		return best;
	}
}
