/*
 * Static bridge from game code to the DsStateV2API analytics library. Every public entry point
 * first checks that the library class can be loaded, then builds a RequestVo or CustomEventVo and
 * forwards it. initDlogSdk initializes the library and starts a TrackSessionStateThread, kept in
 * tracker. That thread calls onPlayerLogin and onPlayerLogout back as the app enters and leaves
 * the foreground. Player identifiers come either from the caller or from SkynetCache under userid,
 * openid and gameid.
 */
package com.talvetro.plugin.dlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dsstate.v2.DsStateV2API;
import com.dsstate.v2.vo.CustomEventVo;
import com.dsstate.v2.vo.RequestVo;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class DlogPlugin extends Plugin {
    private static final String logTag = DlogPlugin.class.getSimpleName();
    /**
     * Latest tracker started by initDlogSdk; it stays null until then, so onExit does nothing
     * before init.
     */
    private static TrackSessionStateThread tracker;

    public static void initDlogSdk(Context context, String app_id, String serverId, String appDistribution, String gameVersion, String dlogSdkVersion) {
        if (isEnable()) {
            Log.d(logTag, "init");
            String bingoSdkVersion;
            // A null or empty version falls back to the default "4.0".
            if (TextUtils.isEmpty(dlogSdkVersion)) {
                bingoSdkVersion = "4.0";
            } else {
                bingoSdkVersion = dlogSdkVersion;
            }
            // Init failures are logged and swallowed, so the tracker thread below still starts
            // even when the library could not be initialized.
            try {
            	DsStateV2API.initApi(context, app_id, serverId, appDistribution, gameVersion, bingoSdkVersion);
            } catch (Exception e) {
            	Log.e(logTag, "dlog init failed!");
            	e.printStackTrace();
            }
            tracker = new TrackSessionStateThread(context);
            new Thread(tracker).start();
        }
    }

    /**
     * 需要在所有activity的onResume中调用
     */
    public static void onResume(Context context) {
        if (isEnable()) {
        	DsStateV2API.onResume(context);
        }
    }

    /**
     * 需要在所有activity的onPause中调用
     */
    public static void onPause(Context context) {
        if (isEnable()) {
        	DsStateV2API.onPause(context);
        }
    }

    /**
     * 玩家登入的时候调用
     */
    public static void onPlayerLogin(Context context) {
        Log.i(logTag, "onPlayerLogin");
        if (isEnable()) {
        	try {
    			// Identifiers are read from SkynetCache rather than passed in; a cached value that
    			// is not a String throws ClassCastException, which the Throwable catch logs
    			// instead of propagating.
    			String userId = (String) SkynetCache.get()
    					.get("userid");
    			String openId = (String)
    			SkynetCache.get().get("openid");
    			String gameId = (String)
    			SkynetCache.get().get("gameid");
    			// An empty user id skips the report; empty open or game ids are still sent.
    			if (!TextUtils.isEmpty(userId)) {
    				com.dsstate.v2.vo.RequestVo requestvo = new com.dsstate.v2.vo.RequestVo();
    				requestvo.setvUsersid(userId);
    				requestvo.setvOpenId(openId);
    				requestvo.setvGameId(gameId);
    				DsStateV2API.PlayerLogin(requestvo);
    			} else {
    				Log.i("SkynetDlog", "onPlayerLogin user id is null!");
    			}
    		} catch (Throwable e) {
    			Log.e("SkynetDlog", "onPlayerLogin error:" + e.getMessage());
    		}
        }
    }

    /**
     * 玩家退出的时候调用
     */
    public static void onPlayerLogout(Context context) {
    	Log.i(logTag, "onPlayerLogout");
    	if (isEnable()) {
    		try {
    			// Same cache lookup and skip rule as onPlayerLogin, reporting a logout instead.
    			String userId = (String) SkynetCache.get().get("userid");
    			String openId = (String) SkynetCache.get().get("openid");
    			String gameId = (String) SkynetCache.get().get("gameid");
    			if (!TextUtils.isEmpty(userId)) {
    				RequestVo requestvo = new RequestVo();
    				requestvo.setvUsersid(userId);
    				requestvo.setvOpenId(openId);
    				requestvo.setvGameId(gameId);
    				DsStateV2API.PlayerLogout(requestvo);
    			} else {
    				Log.i("SkynetDlog", "user id is null!");
    			}
    		} catch (Throwable e) {
    			Log.e("SkynetDlog", "onPlayerLogout error " + e.getMessage());
    		}
    	}
    }

    /**
     * 游戏退出的时候调用
     */
    public static void onExit() {
        // stopTracking also reports a logout when the tracker last saw the app in the foreground.
        if (isEnable() && tracker != null) {
            tracker.stopTracking();
        }
    }

    /**
     * Probes for the library class without initializing it (second argument false). The probe runs
     * on every call, so a missing jar turns each public method into a logging no-op.
     */
    private static boolean isEnable() {
        try {
            Class.forName("com.dsstate.v2.DsStateV2API", false, DlogPlugin.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            Log.e(logTag, "dlog jar is no found!");
        }
        return false;
    }

	@Override
	protected void onInitialize(Context appContext) {
		
	}

	/**
	 * Arguments are forwarded as given, with no SkynetCache fallback, unlike the overload that
	 * also takes a map.
	 */
	public static void PlayerLogin(String playerId, String openid, String gameId) {
        Log.i(logTag, "PlayerLogin");
        if (isEnable()) {
        	com.dsstate.v2.vo.RequestVo requestvo = new  com.dsstate.v2.vo.RequestVo();
        	requestvo.setvUsersid(playerId);
        	requestvo.setvOpenId(openid);
        	requestvo.setvGameId(gameId);
			DsStateV2API.PlayerLogin(requestvo);
        }
    }
	public static void PlayerLogin(String playerId, String openid, String gameId, Map<Object, Object> pros) {
		Log.i(logTag, "PlayerLogin for playerId,openId,gameId\uff0c map");
		if (isEnable()) {
			String userId = playerId;
			String openId = openid;
			String gameid = gameId;
			// Each empty argument is replaced by the cached value, e.g. playerId "" with userid
			// "42" cached sends "42"; pros must not be null.
			if (TextUtils.isEmpty(userId)) {
				userId = (String) SkynetCache.get().get("userid");
			}
			if(TextUtils.isEmpty(openId)){
				openId = (String) SkynetCache.get().get("openid");
			}
			if(TextUtils.isEmpty(gameid)){
				gameid = (String) SkynetCache.get().get("gameid");
			}

			com.dsstate.v2.vo.RequestVo requestvo = new com.dsstate.v2.vo.RequestVo();
			
			requestvo.setvUsersid(userId);
			requestvo.setvOpenId(openId);
			requestvo.setvGameId(gameid);
			
			// userProperty is only set when the map holds it; a non-String value throws
			// ClassCastException.
			String strUserProperty = (String) pros.get("userProperty");
			if (strUserProperty != null) {
				Log.i(logTag, "userProperty:" + strUserProperty.toString());
				requestvo.setUserProperty(strUserProperty);
			}
			DsStateV2API.PlayerLogin(requestvo);
		}
	}
	public static void PlayerLogin(Map<String, Object> pros) {
		// pros must not be null, because its toString runs before the enable check.
		Log.i(logTag, "PlayerLogin for map" + pros.toString());
		if (isEnable()) {
			String playerId = (String) pros.get("player_id");
			String openId = (String) pros.get("open_id");
			String gameId = (String) pros.get("game_id");

			com.dsstate.v2.vo.RequestVo requestvo = new com.dsstate.v2.vo.RequestVo();
			requestvo.setvUsersid(playerId);
			requestvo.setvOpenId(openId);
			requestvo.setvGameId(gameId);

			// Unlike the four-argument overload, userProperty is set even when absent, as null.
			String strUserProperty = (String) pros.get("userProperty");
			requestvo.setUserProperty(strUserProperty);

			DsStateV2API.PlayerLogin(requestvo);
		}
	}
	public static void PlayerLogout(String playerId, String openid, String gameId) {
        Log.i(logTag, "PlayerLogin for PlayerLogout");
        if (isEnable()) {
        	com.dsstate.v2.vo.RequestVo requestvo = new  com.dsstate.v2.vo.RequestVo();
        	requestvo.setvUsersid(playerId);
        	requestvo.setvOpenId(openid);
        	requestvo.setvGameId(gameId);
			DsStateV2API.PlayerLogout(requestvo);
        }
    }
	public static void PlayerRegister(String playerId, String openid, String gameId) {
		Log.i(logTag, "PlayerRegister");
		if (isEnable()) {
			com.dsstate.v2.vo.RequestVo requestvo = new com.dsstate.v2.vo.RequestVo();
        	requestvo.setvUsersid(playerId);
        	requestvo.setvOpenId(openid);
        	requestvo.setvGameId(gameId);
			DsStateV2API.PlayerRegister(requestvo);
		}
	}
	public static void CustomEvent(String eventID, String param, String value) {
		Log.i(logTag, "CustomEvent");
		if (isEnable()) {
			Log.d("SkynetDlog", "CustomEvent inside eventID:" + eventID
					+ " param:" + param + " value:" + value);
			CustomEventVo cevo = new CustomEventVo();
			cevo.setEventId(eventID);
			cevo.setEventParam(param);
			cevo.setEventParamValue(value);
			// The value is sent twice, as the parameter value and as ExtStr1.
			cevo.setExtStr1(value);
			DsStateV2API.CustomEventFlow(cevo);
		}
	}
	public static void MutableFlow(Map<String, Object> pros) {
		Log.d(logTag, "MutableFlow");
		if (isEnable()) {
			// The whole map is nested under the single key "KEY" rather than passed flat.
			LinkedHashMap<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("KEY", pros);
			DsStateV2API.MutableFlow(m);
		}
	}
	
}
