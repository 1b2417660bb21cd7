/*
 * Finishes a social or account login once the open id and session id arrive. It saves the account
 * to the multi-account store according to the login mode, fills plugin.skynetUser, builds the
 * extra JSON handed to the game, and records register and login tracking. Then, unless the plugin
 * shows its own login view, it passes an OK result through either the guest-password step or
 * certification, and notifies the login listeners.
 */
package com.dornero.android.user.impl;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.helper.MultiAccountManager;
import com.dornero.android.user.bean.Account;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.SocialLoginId;
import com.dornero.android.user.callback.TripleCallback;
import com.dornero.android.user.uidispose.GuestPasswordDialogBuilder;

final class SocialLoginCallback implements ResponseCallback {
	final UserPlugin plugin;
	final Account account;
	
	SocialLoginCallback(UserPlugin plugin , Account account){
		this.plugin = plugin;
		this.account = account;
	}

	@Override
	public void onSuccess(Object obj) {
		Log.i("UserPlugin", "Open id & session id are got.");
        // Saved first; a guest login overwrites it below with LEDOU_GUEST_TYPE.
        plugin.userHelper.saveLastLoginType(plugin.mLoginType);
        SocialLoginId result = (SocialLoginId) obj;
        if(SkynetConfig.SDK_TYPE == 1){
            if(plugin.LoginStatus == 1){
                LedouAccounts ledouAccounts = new LedouAccounts();
                // The phone wins only for default names: with a phone set and nickname "player123"
                // the phone is stored, while nickname "hero" is stored as is; nickname must be
                // non-null when a phone is present.
                if(!TextUtils.isEmpty(plugin.currentPlayer.phone) && plugin.currentPlayer.nickname.startsWith("player")){//显示phone
                    ledouAccounts.username = plugin.currentPlayer.phone;
                }else{//显示nickname
                    ledouAccounts.username = plugin.currentPlayer.nickname;
                }
                ledouAccounts.appkey = SkynetCache.get().getConsumerKey();
                ledouAccounts.openid = result.openid;
                ledouAccounts.token = plugin.userHelper.getToken();
                MultiAccountManager.getInstance().saveAccount(ledouAccounts);
            }
        }
        // Separate from the block above, so both blocks may save an entry for the same login.
        if(plugin.signLoginType == 1){
            LedouAccounts ledouAccounts = new LedouAccounts();
            ledouAccounts.username = plugin.signLoginName;
            ledouAccounts.appkey = SkynetCache.get().getConsumerKey();
            ledouAccounts.openid = result.openid;
            ledouAccounts.token = plugin.userHelper.getToken();
            MultiAccountManager.getInstance().saveAccount(ledouAccounts);
        }
        // Guest accounts also keep the secret and are saved through savePrivateAccount using
        // mActivity.
        if(plugin.LoginStatus == 8){//游客登录
            if(plugin.autoLoginDialog != null && plugin.autoLoginDialog.isShowing()){
                plugin.autoLoginDialog.dismiss();
            }
            plugin.userHelper.saveLastLoginType(UserPlugin.LEDOU_GUEST_TYPE);
            LedouAccounts ledouAccounts = new LedouAccounts();
            ledouAccounts.username = plugin.userHelper.getLastUname();
            ledouAccounts.appkey = SkynetCache.get().getConsumerKey();
            ledouAccounts.openid = result.openid;
            ledouAccounts.token = plugin.userHelper.getToken();
            ledouAccounts.secret = plugin.userHelper.getSecret();
            MultiAccountManager.getInstance().savePrivateAccount(plugin.mActivity, ledouAccounts);
        }

		// A fresh User is built on every success, replacing the previous one.
		plugin.skynetUser = new UserPlugin.User();
		plugin.skynetUser.avatarUrl = plugin.currentPlayer.avatar_url;
		plugin.skynetUser.username = plugin.currentPlayer.nick_name;
		plugin.skynetUser.userID = plugin.currentPlayer.id;
        
		// This JSON becomes the data of the OK PluginResult; access_token is read back from
		// userHelper, so the token must already be saved.
		JsonObject extra = new JsonObject();
		extra.addProperty("extra_info", plugin.extraInfo);
		extra.addProperty("game_id", plugin.account.game.id);
		extra.addProperty("open_id", result.openid);
		extra.addProperty("session_id", result.sessionid);
		extra.addProperty("access_token", plugin.userHelper.getToken());

		SkynetCache.get().put("open_id", result.openid);
		// Status 3 records the register track before the login track.
		if (3 == plugin.LoginStatus) {
			plugin.dlogRegisterTrack(plugin.currentPlayer.id, result.openid,
			        plugin.account.game.id);
		}
		String isActivation = (String) SkynetCache.get().getParamsValue(
		        "isActivation");
		Log.d("UserPlugin", "isActivation:" + isActivation);
        // The login track is skipped only when isActivation is the string "true"; null or any
        // other value records it.
        if (!(true + "").equals(isActivation)) {
            plugin.dlogLoginTrack(plugin.currentPlayer.id, result.openid,
                    plugin.account.game.id);
        }
        Log.d("UserPlugin", "isUserPluginShowLoginView【 "
                + plugin.isUserPluginShowLoginView +"】");
        // When the plugin shows its own login view, nothing is reported here, not even to the
        // login listeners.
        if (plugin.isUserPluginShowLoginView) {
			Log.d("UserPlugin", "show showMainPanel success!!!");
		} else {
            Log.d("UserPlugin", "show login success!!!");
            final PluginResult result1 = new PluginResult(PluginResult.Status.OK, extra);
    		if (plugin.resultHandler != null) {
    		    Log.e("UserPlugin", "LoginStatus=" + plugin.LoginStatus + ",signLoginType=" + plugin.signLoginType);
                // A guest login (status 8) with signLoginType 2 goes through the guest-password
                // step; every other combination goes to certification.
                if (plugin.LoginStatus == 8 && plugin.signLoginType == 2) {
                    try {
                        TripleCallback callback = new GuestAuthCallbackAdapter(SocialLoginCallback.this,result1,extra);
                        // Guests without a password are shown the password dialog, whose callback
                        // adapter runs guestAuthProcess later; guests who have a password continue
                        // at once.
                        if (!plugin.currentPlayer.has_password) {
                            final Dialog dialog = new Dialog(plugin.mActivity,ResourceHelper
                                    .getResourceId(plugin.mActivity.getPackageName(),"style","DGC_Dialog"));
                            GuestPasswordDialogBuilder builder = new GuestPasswordDialogBuilder();
                            builder.build(plugin.getActivity(),plugin.resultHandler,dialog, account.player.nickname, account.game.name,plugin.currentPlayer,
                                    callback);
                            dialog.show();
                            Log.d("UserPlugin", "show TouristsNoPasUI success!!!");
                        } else {
                            plugin.guestAuthProcess(result1,extra);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String showNickName = plugin.currentPlayer.nickname;
                    // nick_name is preferred, and nickname is the fallback when it is null.
                    if (plugin.currentPlayer.nick_name != null) {
                        showNickName = plugin.currentPlayer.nick_name;
                    }
                    plugin.getCertification(plugin.skynetUser.userID, plugin.account.game.id, showNickName,extra,false,plugin.resultHandler);
                }
    		}
            // Runs even when no result handler is set.
            plugin.invokeOnLoginListener();
        }
	}

	@Override
	public void onFail(ServerError error) {
		// Failure only shows a toast; no PluginResult is sent.
		plugin.makeToast(error.toString());
	}
	
}
