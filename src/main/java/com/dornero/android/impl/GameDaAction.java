/*
 * Requests the game ad type for the current consumer key and hands the parsed GameDaControlBean to
 * a PromotionAdCallback bound to the given activity.
 */
package com.dornero.android.impl;

import android.app.Activity;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.InternalMarker;
import com.s1.lib.internal.SkynetCache;

import java.util.HashMap;

public final class GameDaAction {

	public static void requestAdType(Activity activity) {
		HashMap customMap = new HashMap();
		customMap.put("app_key", SkynetCache.get().getConsumerKey());
		ApiClient.request("GET", "promotion/get_game_ad_type", customMap, 0x00001100,
				GameDaControlBean.class, new PromotionAdCallback(activity));
	}

	/**
	 * Response type that the request parses the server reply into.
	 */
	public class GameDaControlBean  extends InternalMarker { 
		public int ad_type;
		public String block_id; 
		public boolean open;

	}

}
