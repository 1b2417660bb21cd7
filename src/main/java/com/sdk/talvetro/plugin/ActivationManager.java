/*
 * Gates a game session behind code activation. showActivationView first reads a cached
 * isActivation flag. When the flag is on, a user id already stored in SharedPrefsUtil counts as
 * activated; otherwise getIsActivation asks the server, and if the user is not activated it shows
 * ActivationDialog. On success, the id is kept in SharedPrefsUtil, dlogTrack records a login with
 * the dlog plugin, a DsStateAPI session starts and the PluginResultHandler gets OK. Failures
 * report ERROR. dlogAcountInfos keeps the last tracked account, so switching user logs the
 * previous one out.
 */
package com.sdk.talvetro.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationManager extends Plugin implements ProguardMethod {
	public String tag = this.getClass().getSimpleName();
	public String[] strPrefs = null;
	private static final String KEY_GAME_ID = "game_id";
	private static final String KEY_OPEN_ID = "open_id";
	private static final String KEY_PLAYER_ID = "player_id";
	/**
	 * Holds the player, open and game ids of the account last passed to dlogTrack. It belongs to
	 * each instance and starts empty, so the first call logs no one out.
	 */
	private Map<String, Object> dlogAcountInfos = new HashMap<String, Object>();

	/**
	 * Left empty; nothing is set up when the plugin loads.
	 */
	@Override
	protected void onInitialize(Context appContext) {
	}

	/**
	 * 显示激活界面
	 * @param context
	 * @param cb
	 */
	public void showActivationView(Context context, PluginResultHandler cb) {
		Log.d(tag, "init");
		String isActivation = (String) SkynetCache.get().getParamsValue("isActivation");
		Log.d(tag, "isActivation:" + isActivation);
		// 未开启激活功能
		if (!"true".equals(isActivation)) {
			cb.onHandlePluginResult(new PluginResult(Status.ERROR));
		} else {	// 开启激活功能
			// The check is per device: the current user id is looked up in the set of ids already
			// activated here, so a user activated before skips the server check.
			boolean isAct = SharedPrefsUtil.getInstance(context).isContainValue("playerId", (String) SkynetCache.get().get("userid"));
			// 已保存该用户激活信息
			if (isAct) {
				dlogTrack((String) SkynetCache.get().get("userid"), (String) SkynetCache.get().get("openid"),
						(String) SkynetCache.get().get("gameid"));
				// Exceptions from the session event are dropped so they cannot stop the OK result
				// below.
				try{
					DsStateAPI.onSessionStartEvent((String) SkynetCache.get().get("userid"));
				}catch(Exception e){
					
				}
				cb.onHandlePluginResult(new PluginResult(Status.OK, "ok"));
			} else {	// 未保存过该用户激活信息
				getIsActivation(context, cb);
			}
			
		}
	}

	/**
	 * dlog用户登陆统计
	 * @param palyerid
	 * @param openid
	 * @param gameid
	 */
	final void dlogTrack(String palyerid, String openid, String gameid) {
		Log.e(tag, "dlogTrack:" + palyerid);
		String lastUserId = (String) dlogAcountInfos.get(KEY_PLAYER_ID);
		// A different, non-empty previous player id is logged out first. Tracking "A" then "B"
		// logs out A and logs in B, while "A" then "A" only logs A in again.
		if (!TextUtils.isEmpty(lastUserId) && !lastUserId.equals(palyerid)) {
			dlogLogout(lastUserId,
					(String) dlogAcountInfos.get(KEY_OPEN_ID),
					(String) dlogAcountInfos.get(KEY_GAME_ID));
		}

		dlogAcountInfos.clear();
		dlogAcountInfos.put(KEY_PLAYER_ID, palyerid);
		dlogAcountInfos.put(KEY_OPEN_ID, openid);
		dlogAcountInfos.put(KEY_GAME_ID, gameid);

		// The game id is also written under a fixed storage key, replacing any earlier value.
		StorageUtil.remove("sdk_manager_talvetro_joint_game_id");
		StorageUtil.put("sdk_manager_talvetro_joint_game_id", gameid);

		dlogLogin(palyerid, openid, gameid);
	}

	final void dlogReport(String playerid) {
		Log.e(tag, "Report:" + playerid);

		// Looks up the plugin named "dlog" and calls its CustomEvent method by name with three
		// strings; the player id fills both the second and third arguments.
		PluginManager.getDefault(null).findPlugin("dlog").invoke(
				"CustomEvent",
				new Class<?>[] { String.class, String.class, String.class },
				new Object[] { "activation_report", playerid, playerid });
	}

	/**
	 * dlog用户登陆
	 * @param palyerid
	 * @param openid
	 * @param gameid
	 */
	private void dlogLogin(String palyerid, String openid, String gameid) {
		// PlayerLogin and PlayerLogout take the same three string arguments in the same order.
		PluginManager.getDefault(null).findPlugin("dlog").invoke(
				"PlayerLogin",
				new Class<?>[] { String.class, String.class, String.class },
				new Object[] { palyerid, openid, gameid });
	}

	private void dlogLogout(String palyerid, String openid, String gameid) {
		PluginManager.getDefault(null).findPlugin("dlog").invoke(
				"PlayerLogout",
				new Class<?>[] { String.class, String.class, String.class },
				new Object[] { palyerid, openid, gameid });
	}


	/**
	 * 激活界面：获取是否已激活
	 * @param context
	 * @param cb
	 * @return
	 */
	public boolean getIsActivation(final Context context, final PluginResultHandler cb) {
		String path;
		if(SkynetConfig.CURRENT_MODE == 1) {
			path = "https://feed.example/activation/check";
		} else {
			path = "http://test.feed.example:81/activation/check";
		}
		Map<String, Object> params = new HashMap<String, Object>();

		ApiClient.request("GET", path, null, 
				257, null,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object data) {
						LogUtil.d(tag, "获取是否已激活"+ data.toString());
						try {
							JSONObject jsonObject = new JSONObject(data.toString());
							// Expects a body like {"result":{"status":"1"}}. The status is read as
							// a string and then parsed, so a non-numeric value throws
							// NumberFormatException, which is not a JSONException.
							int isActivation = Integer.valueOf(jsonObject.getJSONObject("result").getString("status"));
							Log.d(tag, "status:" + isActivation);
							// Status 1 means the server already treats this user as activated, so
							// the dialog is skipped and the id is saved locally for next time.
							if (isActivation == 1) {
								SharedPrefsUtil.getInstance(context).putValues(context, "playerId", (String) SkynetCache.get().get("userid"));
								dlogTrack((String) SkynetCache.get().get("userid"), (String) SkynetCache.get().get("openid")
										, (String) SkynetCache.get().get("gameid"));
								try{
									DsStateAPI.onSessionStartEvent((String) SkynetCache.get().get("userid"));
								}catch(Exception e){
									
								}
								cb.onHandlePluginResult(new PluginResult(Status.OK, "ok"));

							} else {
								// An activation_report custom event for this user is sent before
								// the dialog appears.
								dlogReport((String) SkynetCache.get().get("userid"));
								new ActivationDialog(context).showActivationDialog(context, new ActivationListener() {
									@Override
									public void onActivationSucceed(String msg) {
										Log.d(tag, msg);
										// OK is reported to the caller before the id is stored and
										// the login is tracked.
										cb.onHandlePluginResult(new PluginResult(Status.OK, "ok"));
										// 存储激活信息
										SharedPrefsUtil.getInstance(context).putValues(context, "playerId", (String) SkynetCache.get().get("userid"));
										dlogTrack((String) SkynetCache.get().get("userid"), (String) SkynetCache.get().get("openid")
												, (String) SkynetCache.get().get("gameid"));
										try{
											DsStateAPI.onSessionStartEvent((String) SkynetCache.get().get("userid"));
										}catch(Exception e){
											
										}
									}

									@Override
									public void onActivationFail(String msg) {
										Log.d(tag, msg);
										cb.onHandlePluginResult(new PluginResult(Status.ERROR));
									}
								}).show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(ServerError error) {
						// A failed request is only logged; cb is not called on this path.
						Log.d(tag, "onFail:" + error.toString());
					}
				});
		return false;
	}


	/**
	 * 激活信息存储到SharePrefs
	 * @param context
	 */
	private void putSharePrefsValue(Context context) {
		// Makes the same write as the putValues calls in the success paths.
		String key = "playerId";
		String value = (String) SkynetCache.get().get("userid");
		SharedPrefsUtil.getInstance(context).putValues(context, key, value);
	}
}
