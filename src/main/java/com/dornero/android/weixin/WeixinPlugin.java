/*
 * Connects the host SDK's plugin interfaces to the Weixin open SDK for sharing content and for
 * logging in. init registers one static IWXAPI per process, passes it to WeixinLoginManager and
 * loads strings and drawables into the static resourceManager; most other methods use these
 * statics, so init has to run before them. The share overloads get a template from
 * ShareTemplateManager or the server, turn it into a key/value map and pass it to
 * sendWeixinMessage(HashMap, callback). That method checks the map, copies it into a ShareContent
 * and hands it to one sender per message type, and each sender builds a SendMessageToWX.Req. The
 * login paths take an access token and open id from WeixinLoginManager, record them in SkynetCache
 * and turn them into a login path through requestIdsOauth.
 */
package com.dornero.android.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dsstate.track.DsStateAPI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.plugin.leisure.interfaces.WeixinAbstract;
import com.s1.lib.utils.CipherKeyProvider;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.FileUtil;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.weixin.bean.ShareContent;
import com.dornero.android.weixin.bean.WeChatTemplate;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin object reached through the WeixinAbstract and UserModuleInterface contracts. Instance
 * state is limited to the host plugin and activity, and everything shared between instances is
 * static.
 */
public class WeixinPlugin extends WeixinAbstract implements ProguardMethod, UserModuleInterface {

    private static final String TAG = "WeixinPlugin";

    /**
     * Size limits checked with String.length() on the title, description and text. A longer value
     * makes the send path throw a RuntimeException instead of reporting through the callback.
     */
    private static final int MAX_TITLE_LENGTH = 512;
    private static final int MAX_DESC_LENGTH = 1024;
    private static final int MAX_TEXT_LENGTH = 10240;

    /**
     * Compared with wxApi.getWXAppSupportAPI(). Timeline shares and timeline image thumbnails are
     * treated as supported only when the installed client reports at least this value.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Template type that reads and writes the "weixin" preference key in
     * getServerWeixinMsgTemplate. Every other type uses the "friends" key.
     */
    private static final int WEIXIN_TEMPLATE_TYPE = 5;

    private Plugin plugin;
    private Activity activity;

    /**
     * Static, so every instance shares it. It stays null until registerToWeixin runs from the
     * first successful init, so any call that dereferences it before that throws
     * NullPointerException.
     */
    private static IWXAPI wxApi = null;

    /**
     * Written only in sendWeixinMessage(HashMap, callback), and only with a non-null callback.
     * Each later share with a callback replaces it.
     */
    protected static PluginResultHandler pendingCallback;

    /**
     * Static guard that limits client registration and login-manager configuration to one time per
     * process, however many times init is called.
     */
    private static boolean initialized = false;

    /**
     * Rebuilt and reloaded on every successful init call. getString and the icon lookups read it,
     * so they need init to have run first.
     */
    protected static LoginContext resourceManager = null;

    public WeixinPlugin() {
    }

    /**
     * The host plugin is used only to show and close the loading bar. With the no-argument
     * constructor it is null, and those calls are skipped.
     */
    public WeixinPlugin(Plugin _plugin) {
        this.plugin = _plugin;
    }

    @Deprecated
    public String getServerWeixinMsgTemplate(int type) {
        // Returns template JSON text, trying the cached preference first, then the server, then
        // WeixinConfig. Only a server answer whose data object contains a non-blank weixin_msg is
        // written back to the cache.
        String weixin_msg;
        SharedPreferences shared = SkynetCache.get().getApplicationContext().getSharedPreferences("dgc_sms_template", Context.MODE_PRIVATE);
        if (type == WEIXIN_TEMPLATE_TYPE) {
            weixin_msg = shared.getString("weixin", null);
        } else {
            weixin_msg = shared.getString("friends", null);
        }

        long now = System.currentTimeMillis();
        // When no time is stored the default is now, so the age works out to zero and only a
        // missing cached message forces a fetch.
        long lastgettime = shared.getLong("time", now);
        LogUtil.d(TAG, "本地缓存微信模板:" + weixin_msg + ":" + lastgettime);

        // The refresh age is 24*2*60*60*1000 = 172,800,000 ms, which is 48 hours. For example, a
        // template cached 50 hours ago is fetched again, and one cached 47 hours ago is returned
        // as it is.
        if (weixin_msg == null || now - lastgettime >= 24 * 2 * 60 * 60 * 1000) {
            String Gameid = (String) SkynetCache.get().get("Gameid");
            String Channelid = SkynetCache.get().getChannelId();
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("gid", Gameid);
            param.put("cid", Channelid);
            param.put("type", type);
            // The signature is computed over gid, cid and type before "sign" itself is added to
            // the map, so it does not cover its own value.
            String sign = RequestSigner.signParams(param);
            param.put("sign", sign);
            Object jsonObj = ApiClient.requestSync("GET", "get_weixin_template", param,
                    285212929, null, 5000);

            // A null response or a ServerError falls back to WeixinConfig, which takes the
            // activity field; that field is set only by init.
            if (jsonObj == null || jsonObj instanceof ServerError) {
                LogUtil.i(TAG, "getServerWeixinMsgTemplate error: " + jsonObj);
                weixin_msg = WeixinConfig.getInstance(activity).getMessageByType(type);
                return weixin_msg;
            } else {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(jsonObj.toString());
                // The response must have a data object whose weixin_msg is present and not blank
                // after trimming. Otherwise the local template is returned and nothing is cached.
                if (jsonObject == null || !jsonObject.has("data")
                        || ((JsonObject) jsonObject.get("data")).get("weixin_msg") == null
                        || "".equals(((JsonObject) jsonObject.get("data")).get("weixin_msg").getAsString().trim())) {
                    weixin_msg = WeixinConfig.getInstance(activity).getMessageByType(type);
                    LogUtil.i(TAG, "获取本地代码模板" + weixin_msg);
                    return  weixin_msg;
                }
                // The whole data object is stored as JSON text. sendSnsWeixinMessage later reads
                // weixin_title, weixin_msg and weixin_msg_url from it.
                weixin_msg = jsonObject.get("data").toString();
                if (type == WEIXIN_TEMPLATE_TYPE) {
                    // Both template types write the same "time" key, so refreshing one type also
                    // resets the age check for the other.
                    shared.edit().putString("weixin", weixin_msg).putLong("time", System.currentTimeMillis()).commit();
                } else {
                    shared.edit().putString("friends", weixin_msg).putLong("time", System.currentTimeMillis()).commit();
                }
                LogUtil.d(TAG, "从服务器获取微信模板:" + weixin_msg);
            }
        }

        return weixin_msg;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Dereferences the static client and so depends on init having registered it.
        return wxApi.isWXAppInstalled();
    }

    /**
     * Moves delivery of the share result onto the UI thread through ShareResultRunnable. With a
     * null activity the result is dropped.
     */
    protected static void onShareResult(Activity activity, PluginResult pluginResult) {
        if (null != activity) {
            activity.runOnUiThread(new ShareResultRunnable(pluginResult));
        }
    }

    @Override
    @Deprecated
    public void sendWeixinMessage(PluginResultHandler callback) {
        // Checks run in order: SDK class present, network available, client installed. The report
        // event fires only after the network check passes.
        if (!isEnabled()) {
            callback.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, "libammsdk.jar not found"
            ));
        } else if (!DeviceInfo.isNetworkAvailable(SkynetCache.get().getApplicationContext())) {
            super.makeToast(getString("weixin_share_network_error"));
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        } else {
            DsStateAPI.onActionReportEvent(120063);
            if (!wxApi.isWXAppInstalled()) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
                callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            } else {
                // The dialog gets this plugin, the current activity, the loaded resources and the
                // caller's callback, so any result after this point comes from the dialog.
                new ShareDialog(this, SkynetCache.get().getCurrentActivity(), resourceManager, callback).show();
            }
        }
    }

    @Override
    public void getWXUserInfo(PluginResultHandler pluginResultHandler) {
        // Delegates entirely to the login manager, which delivers the result to the given handler.
        WeixinLoginManager.getInstance().login(pluginResultHandler);
    }

    /**
     * Empty body, so the handler passed in is never invoked.
     */
    @Override
    public void getWeixinLoginAccessToken(PluginResultHandler pluginResultHandler) {

    }

    /**
     * Builds a relative login path from a JSON string with the keys pf, openid, openkey, platform,
     * pfkey and pay_token. The result goes to the callback synchronously on the calling thread as
     * an OK result holding "path" and "login_platform" = "weixin".
     */
    final void requestIdsOauth(String userInfo, PluginResultHandler callback) {
        String token = "";
        String user_id = "";
        String pf = "";
        String pf_key = "";
        String pay_token = "";
        String platform = "";
        // Fields are read one after another inside a single try block. If a key is missing, only
        // the fields read before it keep their values and the rest stay "". For example, without
        // "pfkey" the pf, openid, openkey and platform values are set, while pf_key and pay_token
        // stay empty.
        try {
            JSONObject json = new JSONObject(userInfo);
            pf = json.getString("pf");
            user_id = json.getString("openid");
            token = json.getString("openkey");
            platform = json.getString("platform");
            pf_key = json.getString("pfkey");
            pay_token = json.getString("pay_token");
            LogUtil.d(TAG, "requestIdsOauth() pf:" + pf);
        } catch (Exception e) {
            Log.d(TAG, "Json exception at requestIdsOauth:" + e);
        }
        Context ctx = SkynetCache.get().getApplicationContext();
        String udid = DeviceInfo.getUdid(ctx);
        String nudid = CipherKeyProvider.getNewUdid(ctx);
        String channel_id = SkynetCache.get().getChannelId();
        String imei = DeviceInfo.getImei(ctx);
        LogUtil.d(TAG, "pf/openid/platform/" + pf + "/" + user_id + "/" + platform);
        // The device identifiers and channel are read from the local context and cache, and the
        // token fields come from the parsed JSON. No request is sent here; the caller receives the
        // path and decides what to do with it.
        String member_url = "sns/ios/ysdkLogin?udid=" + udid + "&nudid=" + nudid + "&imei=" + imei + "&channel_id=" + channel_id
                + "&openid=" + user_id + "&openkey=" + token + "&platform=" + platform + "&pf=" + pf + "&pf_key=" + pf_key + "&paytoken=" + pay_token;
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("path", member_url);
        result.put("login_platform", "weixin");
        if (callback != null)
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
    }

    @Override
    public void loginWithLocalRecord(final PluginResultHandler cb) {
        // Reuses a stored token through the login manager. On success the manager's JSON
        // (access_token, open_id) is rewritten into the key layout requestIdsOauth expects:
        // platform "wx" and empty pf, pfkey, user_id and pay_token.
        WeixinLoginManager.getInstance().loginWithLocalToken(new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                try {
                    if (pluginResult.getStatus() == PluginResult.Status.OK) {

                        JSONObject jb = new JSONObject(pluginResult.getMessage());
                        String access_token = jb.getString("access_token");
                        String openid = jb.getString("open_id");

                        JSONObject js = new JSONObject();
                        js.put("openid", openid);
                        js.put("openkey", access_token);
                        js.put("platform", "wx");
                        js.put("pf", "");
                        js.put("pfkey", "");
                        js.put("user_id", "");
                        js.put("pay_token", "");

                        LogUtil.d(TAG, "weixin login success,openid:" + openid + ",platform" + "wx");

                        // Platform and open id are committed to SkynetCache before the login path
                        // is built, so they are already stored when the callback runs.
                        SkynetCache.get().put("platform", "weixin");
                        SkynetCache.get().put("open_id", openid);
                        SkynetCache.get().commit();
                        requestIdsOauth(js.toString(), cb);
                    } else {
                        if (cb != null) {
                            // A failed token login is re-wrapped as ERROR with the manager's
                            // message and posted to the callback.
                            post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, pluginResult.getMessage())));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (cb != null) {
                        // If the manager's message cannot be parsed, its result is forwarded
                        // exactly as received.
                        post(new ResultDispatcher(WeixinPlugin.this, cb, pluginResult));
                    }
                }
            }
        });

    }

    /**
     * The context is not used; logout goes entirely through the login manager.
     */
    public void logout(Context context, PluginResultHandler _callback) {
        WeixinLoginManager.getInstance().logout(_callback);
    }

    @Override
    public void login(Activity activity, String userInfo, final PluginResultHandler callback) {

        if (!wxApi.isWXAppInstalled()) {
            if (null != plugin) {
                plugin.closeLoadingBar();
            }
            if (callback == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                Toast.makeText(activity, getString("weixin_share_install_weixin_client"), Toast.LENGTH_LONG).show();
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                        getString("weixin_share_install_weixin_client"));
                if (callback != null) {
                    post(new ResultDispatcher(this, callback, pluginResult));
                }
            }
        } else {
            WeixinLoginManager.getInstance().startAuth(new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult pluginResult) {
                    try {
                        if (pluginResult.getStatus() == PluginResult.Status.OK) {

                            JSONObject jb = new JSONObject(pluginResult.getMessage());
                            String access_token = jb.getString("access_token");
                            String openid = jb.getString("open_id");

                            JSONObject js = new JSONObject();
                            js.put("openid", openid);
                            js.put("openkey", access_token);
                            js.put("platform", "wx");
                            js.put("pf", "");
                            js.put("pfkey", "");
                            js.put("user_id", "");
                            js.put("pay_token", "");

                            LogUtil.d(TAG, "weixin login success,openid:" + openid + ",platform" + "wx");

                            SkynetCache.get().put("platform", "weixin");
                            SkynetCache.get().put("open_id", openid);
                            SkynetCache.get().commit();
                            requestIdsOauth(js.toString(), callback);
                        } else {
                            if (callback != null) {
                                post(new ResultDispatcher(WeixinPlugin.this, callback, new PluginResult(PluginResult.Status.ERROR, pluginResult.getMessage())));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // Unlike loginWithLocalRecord, a message that cannot be parsed here
                            // becomes an ERROR result carrying the exception message.
                            post(new ResultDispatcher(WeixinPlugin.this, callback, new PluginResult(PluginResult.Status.ERROR, e.getMessage())));
                        }
                    }
                }
            });
        }

    }

    @Deprecated
    public void sendSnsWeixinMessage(PluginResultHandler callback, int friends_circle) {
        String title = "";
        String desc = "";
        String urls = "";
        try {
            String msg;
            if (friends_circle == 1) {
                msg = getServerWeixinMsgTemplate(6);
            } else {
                msg = getServerWeixinMsgTemplate(5);
            }
            LogUtil.d(TAG, "最终获取微信模板：" + msg);
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = (JsonObject) parser.parse(msg);
            title = jsonObject.get("weixin_title").getAsString();
            desc = jsonObject.get("weixin_msg").getAsString();
            urls = jsonObject.get("weixin_msg_url").getAsString();
            // The callback reports only whether the template was parsed: OK once all three fields
            // are read, and ERROR if anything in the block throws. In both cases execution
            // continues, and the share is sent with whatever fields were filled, which are empty
            // strings when parsing failed.
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
        } catch (Exception e) {
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            e.printStackTrace();
        }

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("title", title);
        data.put("desc", desc);
        data.put("msg_type", ShareConstants.MSG_TYPE_WEBPAGE);
        if (friends_circle == 1) {
            data.put("share_type", 1);
        } else {
            data.put("share_type", 2);
        }
        data.put("web_url", urls);

        // The bundled share icon is converted to bytes for imageBYTE. Without it the share still
        // goes out, just without image data.
        Drawable draw = resourceManager.getDrawable("dgc_weixin_share_icon.png");
        if (draw != null) {
            data.put("imageBYTE", DrawableUtil.toBytes(DrawableUtil.toBitmap(draw), true));
        } else {
            LogUtil.e(TAG, "weixin plugin dgc_weixin_share_icon.png is empty!");
        }

        // Passes a null callback, so the outcome of the actual send is not reported to the caller.
        // Afterwards the reward request is started.
        this.sendWeixinMessage(data, null);
        inviteRewardGot();
    }

    @Deprecated
    private void inviteRewardGot() {
        // Fetches server time asynchronously. The response is handled by RewardsCallback, which is
        // given this plugin.
        ApiClient.requestAsync("GET", "get_server_time", null, 0, null, new RewardsCallback(this));
    }

    @Deprecated
    final void sendRewardsGotBroadcast(int data) {
        LogUtil.d("weixin", "发送微信份数：" + data);
        String action = SkynetCache.get().getApplicationContext().getPackageName() + ".REWARDS.ACTION";
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        bundle.putInt("type", 1);
        bundle.putLong("time", System.currentTimeMillis());
        // The sign key is put into the bundle only so that signBundle includes it. It is removed
        // before the broadcast, so receivers get "sign" and not the key. Removing it before
        // signing would change the signature.
        bundle.putString("key", DeviceInfo.getSignKey(SkynetCache.get().getApplicationContext()));
        String sign = RequestSigner.signBundle(bundle);
        bundle.remove("key");
        bundle.putString("sign", sign);
        intent.putExtras(bundle);
        SkynetCache.get().getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void sendWeixinMessage(HashMap<String, Object> data, PluginResultHandler callback) {
        LogUtil.d(TAG, "===> sendWeixinMessage data:" + data.toString());
        if (!wxApi.isWXAppInstalled()) {
            if (null != plugin) {
                plugin.closeLoadingBar();
            }
            if (callback == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                super.makeToast(getString("weixin_share_install_weixin_client"));
                onCallBack(callback, new PluginResult(PluginResult.Status.ERROR,
                        getString("weixin_share_install_weixin_client")));
            }
            return;
        }

        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            onCallBack(callback, new PluginResult(
                    PluginResult.Status.ERROR, getString("weixin_share_status_failure")
            ));
            return;
        }

        Context ctx = SkynetCache.get().getApplicationContext();
        if (null != ctx && !DeviceInfo.isNetworkConnected(ctx)) {
            if (callback == null) {
                super.makeToast(getString("weixin_share_network_error"));
            } else {
                onCallBack(callback,
                        new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_network_error")));
            }
        } else if (!wxApi.isWXAppInstalled()) {
            if (callback == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                onCallBack(callback,
                        new PluginResult(PluginResult.Status.ERROR,
                                getString("weixin_share_install_weixin_client")));
            }
        } else if (data != null) {
            ShareContent wxMsg = new ShareContent();
            // Expected map contents: msg_type and share_type as Integer, title, desc, text,
            // web_url, thumb and image_url as String, and imageBYTE as byte[]. A missing msg_type
            // or share_type unboxes null and throws NullPointerException.
            wxMsg.msgType = (Integer) data.get("msg_type");
            wxMsg.shareType = (Integer) data.get("share_type");
            wxMsg.title = (String) data.get("title");
            wxMsg.description = (String) data.get("desc");
            wxMsg.text = (String) data.get("text");
            wxMsg.imageData = (byte[]) data.get("imageBYTE");
            wxMsg.webUrl = (String) data.get("web_url");
            wxMsg.thumbPath = (String) data.get("thumb");
            wxMsg.imageUrl = (String) data.get("image_url");
            LogUtil.d(TAG, "WeixinMsg:" + wxMsg.toString());

            if (wxMsg.title != null && wxMsg.title.length() > MAX_TITLE_LENGTH)
                throw new RuntimeException("msgTitle length can not bigger than 512bytes");
            if (wxMsg.description != null && wxMsg.description.length() > MAX_DESC_LENGTH)
                throw new RuntimeException("msgDescription length can not bigger than 1024bytes");

            // Reports one event for session shares and a different one for every other share type.
            if (wxMsg.shareType == ShareConstants.SHARE_TYPE_SESSION) {
                DsStateAPI.onActionReportEvent(160060);
            } else {
                DsStateAPI.onActionReportEvent(160059);
            }

            int weixinCurrentVersion = wxApi.getWXAppSupportAPI();
            LogUtil.d(TAG, "sendWeixinMessage Weixin currentVersion " + weixinCurrentVersion + ",TIMELINE_SUPPORTED_VERSION " + TIMELINE_SUPPORTED_VERSION);
            // Only timeline shares are gated by client version. For example, a client reporting
            // less than TIMELINE_SUPPORTED_VERSION still receives session shares.
            if (wxMsg.shareType == ShareConstants.SHARE_TYPE_TIMELINE && weixinCurrentVersion < TIMELINE_SUPPORTED_VERSION) {
                if (callback == null) {
                    super.makeToast(getString("weixin_share_unspported"));
                } else {
                    onCallBack(callback,
                            new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_unspported")));
                }
            } else {
                if (wxMsg.msgType == -1) {
                    throw new RuntimeException("please set msgType!");
                }

                // Stored only when non-null, so a share without a callback leaves the previous
                // pendingCallback in place.
                if (callback != null) {
                    this.pendingCallback = callback;
                }

                // Msg types 1 to 4 (text, image, webpage, app data) each have a sender. Any other
                // value throws "invalid msgType!".
                if (wxMsg.msgType == ShareConstants.MSG_TYPE_TEXT) {
                    this.sendTextToWeixin(wxMsg, callback);
                } else if (wxMsg.msgType == ShareConstants.MSG_TYPE_IMAGE) {
                    this.sendImageToWeixin(wxMsg, callback);
                } else if (wxMsg.msgType == ShareConstants.MSG_TYPE_WEBPAGE) {
                    this.sendWebpageUrlToWeixin(wxMsg, callback);
                } else if (wxMsg.msgType == ShareConstants.MSG_TYPE_APPDATA) {
                    // The app-data sender takes no callback, so problems inside it are not
                    // reported to the caller.
                    this.sendAppDataToWeixin(wxMsg);
                } else {
                    throw new RuntimeException("invalid msgType!");
                }
            }

        } else {
            LogUtil.e(TAG, "data is null");
            onCallBack(callback,
                    new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
        }
    }

    @Override
    public String getString(String keyName) {
        return resourceManager.getString(keyName);
    }

    private void sendAppDataToWeixin(ShareContent wxMsg) {
        // The description is sent twice, as the extension info and as the message description. The
        // thumbnail is built from thumbPath at a 150 by 150 target.
        WXAppExtendObject appdata = new WXAppExtendObject();
        appdata.extInfo = wxMsg.description;

        WXMediaMessage msg = new WXMediaMessage();
        msg.setThumbImage(WeixinImageUtil.extractThumbNail(wxMsg.thumbPath, 150, 150, true));
        msg.title = wxMsg.title;
        msg.description = wxMsg.description;
        msg.mediaObject = appdata;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("appdata");
        req.message = msg;
        // SHARE_TYPE_SESSION selects the session scene, and any other share type selects the
        // timeline scene. The text, image and webpage senders use the same rule.
        if (wxMsg.shareType == ShareConstants.SHARE_TYPE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        wxApi.sendReq(req);
        LogUtil.d(TAG, "sendAppDataToWeixin success: " + wxMsg.toString());
    }

    /**
     * Without the SDK class it returns early, leaving activity and resourceManager unset, so later
     * calls that use them fail. Otherwise registration and login-manager configuration happen only
     * on the first call, while resources are reloaded every time.
     */
    public void init(Activity mainActivity, Map<String, Object> arg1) {
        LogUtil.d(TAG, "init反射成功");
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            return;
        }
        LogUtil.d(TAG, "onInitialize");
        this.activity = mainActivity;

        if (!this.initialized) {
            registerToWeixin(mainActivity);
            // Hands the registered client, app id and app key to the login manager. This has to
            // follow registerToWeixin so that wxApi is already assigned.
            WeixinLoginManager.getInstance().setConfig(wxApi, (String) SkynetCache.get().getParamsValue("WECHAT_APP_ID"), (String) SkynetCache.get().getParamsValue("WECHAT_APP_KEY"));
            this.initialized = true;
        }

        resourceManager = new LoginContext(mainActivity);
        resourceManager.addResourceDirs("skynet/weixin", new String[]{
                "drawable",
        });
        resourceManager.addResourceFiles("skynet/weixin", "string", new String[]{
                "values.xml",
        });
        resourceManager.load();
        LogUtil.e(TAG, "微信libammSDK初始化成功");
    }

    @Override
    protected void onInitialize(Context context) {
    }

    @Override
    public LoginContext getResourceManager() {
        return resourceManager;
    }

    /**
     * Creates the client and registers it with the same WECHAT_APP_ID value from the SDK
     * parameters. If the factory returns null, registration is skipped and wxApi stays null.
     */
    private void registerToWeixin(Context context) {
        String weixin_app_id = (String) SkynetCache.get().getParamsValue("WECHAT_APP_ID");
        LogUtil.d(TAG, "registerToWeixin weixin_app_id: " + weixin_app_id);
        wxApi = WXAPIFactory.createWXAPI(context, weixin_app_id);
        if (null != wxApi) {
            wxApi.registerApp(weixin_app_id);
        }
    }

    /**
     * Null or empty text posts a failure result and returns. Text longer than MAX_TEXT_LENGTH
     * characters throws instead of reporting.
     */
    private void sendTextToWeixin(ShareContent wxMsg, PluginResultHandler callback) {
        LogUtil.d(TAG, "sendTextToWeixin begin");
        if (wxMsg.text == null || wxMsg.text.length() == 0) {
            Log.e(TAG, "invalid fieldText");
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                    getString("weixin_share_status_failure"));
            if (callback != null) {
                post(new ResultDispatcher(this, callback, pluginResult));
            }
            return;
        }

        if (wxMsg.text.length() > MAX_TEXT_LENGTH)
            throw new RuntimeException("fieldText length can not bigger than 10240bytes");

        WXTextObject textObj = new WXTextObject();
        textObj.text = wxMsg.text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = wxMsg.description;
        msg.title = wxMsg.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        if (wxMsg.shareType == ShareConstants.SHARE_TYPE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        wxApi.sendReq(req);
        LogUtil.d(TAG, "sendTextToWeixin success");
    }

    /**
     * An image share needs non-empty imageData. Timeline shares on a client that supports them
     * carry no thumbnail. Every other case gets a JPEG thumbnail scaled toward 480 px and
     * compressed toward 32 KB, and the thumbnail is dropped if it still exceeds that size.
     */
    private void sendImageToWeixin(ShareContent wxMsg, PluginResultHandler callback) {
        LogUtil.d(TAG, "sendImageToWeixin begin");
        if (wxMsg.imageData == null || wxMsg.imageData.length == 0) {
            Log.e(TAG, "invalid fieldImage");
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                    getString("weixin_share_status_failure"));
            if (callback != null) {
                post(new ResultDispatcher(this, callback, pluginResult));
            }
            return;
        }

        byte[] image = wxMsg.imageData;
        Log.i(TAG, "image.length:" + image.length);
        WXImageObject imgObj = new WXImageObject(image);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        if (wxMsg.shareType == ShareConstants.SHARE_TYPE_TIMELINE && WeixinPlugin.this.isWeixinTimelineSupported()) {
            msg.thumbData = null;
        } else {
            Bitmap source;
            if (image == null) {
                source = null;
            } else {
                // The original bytes are decoded and re-encoded as JPEG at quality 100, so the
                // bounds read below describe a JPEG whatever the input format was.
                source = BitmapFactory.decodeStream(new ByteArrayInputStream(image), null, null);
            }

            long startTs = System.currentTimeMillis();

            LogUtil.d(TAG, "compressImage thumb begin " + startTs);

            byte[] bitmap;

            if (source == null) {
                bitmap = null;
            } else {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                source.compress(Bitmap.CompressFormat.JPEG, 100, b);
                bitmap = b.toByteArray();
            }

            if (bitmap == null) {
                bitmap = null;
            } else {
                int SCALE_SIZE = 480;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
                options.inJustDecodeBounds = false;
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;

                // A bounds decode that fails reports -1 dimensions. In that case no thumbnail is
                // produced.
                if (outWidth == -1 || outHeight == -1) {
                    bitmap = null;
                } else {
                    int yRatio = 0;
                    int xRatio = 0;
                    // Only the longer side drives the ratio, using integer truncation. For
                    // example, 1920x1080 gives xRatio = (int)(1920/480) = 4, so it decodes to
                    // 480x270. A square image or one no larger than 480 px keeps both ratios at 0.
                    if (outWidth > outHeight && outWidth > SCALE_SIZE) {
                        xRatio = (int) (options.outWidth / (float) SCALE_SIZE);
                    } else if (outWidth < outHeight && outHeight > SCALE_SIZE) {
                        yRatio = (int) (options.outHeight / (float) SCALE_SIZE);
                    }
                    // Takes the larger ratio and raises 0 to 1, so sampling never goes below full
                    // size.
                    options.inSampleSize = (xRatio <= yRatio ? yRatio : xRatio);
                    options.inSampleSize = (options.inSampleSize <= 0 ? 1 : options.inSampleSize);

                    int desiredBytes = 32 * 1024;
                    int quality = 100;
                    Bitmap bMapResult = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    bMapResult.compress(Bitmap.CompressFormat.JPEG, quality, b);
                    byte[] buffer = b.toByteArray();

                    // Compression starts from a quality 100 JPEG and aims at 32 * 1024 = 32768
                    // bytes.
                    bitmap = ImageCompressor.compress(buffer, desiredBytes);
                }
            }

            long endTs = System.currentTimeMillis();
            LogUtil.d(TAG, "compressImage thumb end " + endTs + ", consume " + (endTs - startTs) + "ms");
            // A thumbnail still over 32768 bytes after compression is dropped rather than sent.
            if (bitmap != null && bitmap.length > 32 * 1024) {
                msg.thumbData = null;
            } else {
                msg.thumbData = bitmap;
            }
        }

        msg.description = wxMsg.description;
        msg.title = wxMsg.title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("img");
        req.message = msg;
        if (wxMsg.shareType == ShareConstants.SHARE_TYPE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        wxApi.sendReq(req);
        LogUtil.d(TAG, "sendImageToWeixin success");
    }

    /**
     * Returns PNG bytes of the bitmap loaded from image_url. It returns null for a null or blank
     * URL, or when no bitmap comes back.
     */
    public byte[] checkShareImage(String image_url) {
        byte[] imageByte = null;
        if (image_url != null && !"".equals(image_url.trim())) {
            Bitmap bitmap = (Bitmap) ApiClient.loadBitmap(image_url);
            if (null != bitmap) {
                imageByte = WeixinImageUtil.toPngBytes(bitmap, true);
                LogUtil.d(TAG, "===>imageByte is not exist:" + imageByte);
            }
        }
        return imageByte;
    }

    /**
     * Only a null webUrl is rejected; an empty string is still sent.
     */
    private void sendWebpageUrlToWeixin(ShareContent wxMsg, PluginResultHandler callback) {
        LogUtil.d(TAG, "sendWebpageUrlToWeixin begin");
        if (wxMsg.webUrl == null) {
            Log.e(TAG, "invalid fieldWebUrl");
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"));
            if (callback != null) {
                post(new ResultDispatcher(this, callback, pluginResult));
            }
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = wxMsg.webUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = wxMsg.title;
        msg.description = wxMsg.description;

        //检查是否有自定义图标
        if (wxMsg.imageUrl != null && !TextUtils.isEmpty(wxMsg.imageUrl)) {
            msg.thumbData = checkShareImage(wxMsg.imageUrl);
        } else {
            msg.thumbData = wxMsg.imageData;

        }
        if (wxMsg.imageData != null) {
            if (wxMsg.imageData.length > 32 * 1024) {
                Log.e(TAG, "image size:" + wxMsg.imageData.length);
            } else {
                LogUtil.d(TAG, "image size:" + wxMsg.imageData.length);
            }
        }
        // Thumbnails over 32768 bytes are only logged at error level here. They are sent without
        // trimming.
        if (msg.thumbData != null) {
            if (msg.thumbData.length > 32 * 1024) {
                Log.e(TAG, "msg.thumbData size:" + msg.thumbData.length);
            } else {
                LogUtil.d(TAG, "msg.thumbData size:" + msg.thumbData.length);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = this.buildTransaction("webpage");
        req.message = msg;
        if (wxMsg.shareType == ShareConstants.SHARE_TYPE_SESSION) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        wxApi.sendReq(req);
        LogUtil.d(TAG, "sendWebpageUrlToWeixin success");
    }

    /**
     * Returns the type followed by the current milliseconds, for example "img" plus the digits of
     * System.currentTimeMillis(). Two requests of the same type within one millisecond get equal
     * transaction ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    @Override
    public boolean isWeixinTimelineSupported() {
        boolean supported = false;
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
        } else {
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            supported = (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION);
        }
        return supported;
    }

    @Override
    public void sendWeixinMessage(final int shareType, final Map<String, Object> extra, final PluginResultHandler cb) {
        LogUtil.d(TAG, "weixin share ===>10");
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"));
            if (cb != null) {
                post(new ResultDispatcher(this, cb, pluginResult));
            }
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            if (cb == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_install_weixin_client"));
                if (cb != null) {
                    post(new ResultDispatcher(this, cb, pluginResult));
                }
            }
            return;
        }

        try {
            String templateJson = ShareTemplateManager.getInstance().getTemplateJson();
            if (!TextUtils.isEmpty(templateJson)) {
                LogUtil.d(TAG, "weixin share ===>11");
                try {
                    // Copies the template into a final local so the anonymous handler can read it
                    // later when the icon fetch completes.
                    final String s = templateJson;
                    ShareTemplateManager.getInstance().fetchShareIcon(shareType, ShareTemplateManager.getIconUrl(shareType, templateJson), new PluginResultHandler() {
                        @Override
                        public void onHandlePluginResult(PluginResult pluginResult) {
                            if (pluginResult.getStatus() == PluginResult.Status.OK) {
                                try {
                                    shareWeiXin(shareType, s, false, extra, cb);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (cb != null) {
                                        post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"))));
                                    }
                                }
                            } else {
                                if (cb != null) {
                                    post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"))));
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"));
                    if (cb != null) {
                        post(new ResultDispatcher(this, cb, pluginResult));
                    }
                }
            } else {
                ShareTemplateManager.getInstance().fetchTemplate(shareType, new PluginResultHandler() {
                    @Override
                    public void onHandlePluginResult(PluginResult pluginResult) {
                        if (pluginResult.getStatus() == PluginResult.Status.OK) {
                            try {
                                shareWeiXin(shareType, pluginResult.getMessage(), false, extra, cb);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (cb != null) {
                                    post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"))));
                                }
                            }
                        } else {
                            if (cb != null) {
                                post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"))));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"));
            if (cb != null) {
                post(new ResultDispatcher(this, cb, pluginResult));
            }
        }
    }

    /**
     * Expects JSON shaped as {"result":{"wt_friends"|"wt_session":{title,text,link,share_type}}}.
     * shareType 1 selects wt_friends and the timeline; any other value selects wt_session and the
     * session. The message type comes from the template's share_type field, and the icon is read
     * from the file path ShareTemplateManager holds.
     */
    final void shareWeiXin(int shareType, String strTem, boolean isRedPacket, Map<String, Object> extra, PluginResultHandler cb) throws IOException, JSONException {
        LogUtil.d(TAG, "最终获取微信模板：" + strTem);
        JSONObject jsonObject = new JSONObject(strTem);
        jsonObject = jsonObject.optJSONObject("result");
        JSONObject templatejson;
        if (shareType == 1) {
            templatejson = jsonObject.optJSONObject("wt_friends");
        } else {
            templatejson = jsonObject.optJSONObject("wt_session");
        }
        String title = templatejson.optString("title");
        String text = templatejson.optString("text");
        String link = templatejson.optString("link");
        templatejson.optString("img_url");
        int msgType = templatejson.optInt("share_type");


        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("title", title);
        data.put("desc", text);
        data.put("text", text);

        data.put("msg_type", msgType);
        if (shareType == 1) {
            data.put("share_type", ShareConstants.SHARE_TYPE_TIMELINE);
        } else {
            data.put("share_type", ShareConstants.SHARE_TYPE_SESSION);
        }
        // The same icon file is used twice: its bytes become imageBYTE, and its path becomes thumb
        // for the app-data thumbnail. The red-packet variant is chosen when isRedPacket is true.
        data.put("imageBYTE", FileUtil.readBytes(new FileInputStream(isRedPacket ? ShareTemplateManager.redShareIconPath : ShareTemplateManager.shareIconPath)));
        data.put("thumb", isRedPacket ? ShareTemplateManager.redShareIconPath : ShareTemplateManager.shareIconPath);

        // Extra entries become a query string, skipping is_weixin_authorize. For example, link
        // "share" with {a=1} becomes "share?a=1", and a link that already contains "?" gets
        // "&a=1". An empty link gets nothing appended. If every key is skipped, only the separator
        // is added.
        if (extra != null && !extra.isEmpty()) {
            Set<String> keys = extra.keySet();
            String result = "";
            for (String key : keys) {
                if (key.equalsIgnoreCase("is_weixin_authorize")) {
                    continue;
                }
                if (!TextUtils.isEmpty(result)) {
                    result = result + "&";
                }
                result = result + key + "=" + extra.get(key);
            }
            if (!TextUtils.isEmpty(link)) {
                if (!link.contains("?")) {
                    link = link + "?";
                } else {
                    link = link + "&";
                }
                link = link + result;
            }
        }
        data.put("web_url", link);
        sendWeixinMessage(data, cb);

        LogUtil.d(TAG, "分享成功：" + data);
    }

    @Override
    public void sendWXRedPackageMessage(final int shareType, final int red_bag_num, final PluginResultHandler cb) {
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"));
            if (cb != null) {
                post(new ResultDispatcher(this, cb, pluginResult));
            }
            return;
        }

        Context ctx = SkynetCache.get().getApplicationContext();
        if (null != ctx && !DeviceInfo.isNetworkConnected(ctx)) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_network_error"));
            if (cb != null) {
                post(new ResultDispatcher(this, cb, pluginResult));
            }
            return;
        }

        ShareTemplateManager.getInstance().fetchRedBagTemplate(shareType, red_bag_num, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                if (pluginResult.getStatus() == PluginResult.Status.OK) {
                    try {
                        shareWeiXin(shareType, pluginResult.getMessage(), true, null, cb);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cb != null) {
                            post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"))));
                        }
                    }
                } else {
                    if (cb != null) {
                        post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure"))));
                    }
                }
            }
        });
    }

    /**
     * Posts the result through ResultDispatcher, so delivery happens via post and not on the
     * calling stack. A null handler means nothing is sent.
     */
    private void onCallBack(final PluginResultHandler handler, PluginResult pluginResult) {
        if (null != handler) {
            post(new ResultDispatcher(this, handler, pluginResult));
        }
    }

    @Override
    public void getWeixinShareCount(final PluginResultHandler cb) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("consumer_key", SkynetCache.get().getConsumerKey());
        param.put("channel_id", SkynetCache.get().getChannelId());
        param.put("v", "2");
        ApiClient.requestAsync("GET", "sns/wechat_redbag_count",
                param, 16777216,
                null, new ResultCallback(this, cb));
    }

    /**
     * Probes for the SDK class without initializing it, because of the false argument. Any
     * Throwable, including linkage errors, counts as absent.
     */
    public boolean isEnabled() {
        try {
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI", false, getClass().getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void sendWeixinMessage(final int shareType, String templateType, final Map<String, Object> _extra, final PluginResultHandler cb) {
        final Map<String, Object> shareExtras = addExtraInfo(_extra);
        ShareTemplateManager.getInstance().getShareTemplate(templateType, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult pluginResult) {
                if (pluginResult.getStatus() == PluginResult.Status.OK) {
                    WeChatTemplate weChatTemplate = (WeChatTemplate) pluginResult.getRawMessage();
                    if (weChatTemplate == null) {
                        if (cb != null) {
                            post(new ResultDispatcher(WeixinPlugin.this, cb, new PluginResult(PluginResult.Status.ERROR, "not found template.")));
                        }
                        return;
                    }
                    // shareType 1 uses msg_friends, and any other value uses wt_session. The
                    // template object's text is overwritten in place with the substituted text.
                    WeChatTemplate.Msg msg = shareType == 1 ? weChatTemplate.msg_friends : weChatTemplate.wt_session;
                    String text = parserTemplate(_extra, msg.text);
                    msg.text = text;
                    // 构造分享参数
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("title", msg.title);
                    data.put("desc", msg.text);
                    data.put("msg_type", ShareConstants.MSG_TYPE_WEBPAGE);
                    if (shareType == 1) {
                        data.put("share_type", ShareConstants.SHARE_TYPE_TIMELINE);
                    } else {
                        data.put("share_type", ShareConstants.SHARE_TYPE_SESSION);
                    }
                    // The link gets every entry of shareExtras as query parameters, including the
                    // channel, nudid, playerId, gameId and sns_source keys that addExtraInfo
                    // added.
                    data.put("web_url", mapToUrlParams(msg.link, shareExtras));

                    // 分享图标
                    Drawable draw = resourceManager.getDrawable("dgc_weixin_share_icon.png");
                    if (draw != null) {
                        data.put("imageBYTE", DrawableUtil.toBytes(DrawableUtil.toBitmap(draw), true));
                    } else {
                        LogUtil.e(TAG, "weixin plugin dgc_weixin_share_icon.png is empty!");
                    }

                    sendWeixinMessage(data, cb);
                } else {
                    if (cb != null) {
                        post(new ResultDispatcher(WeixinPlugin.this, cb, pluginResult));
                    }
                }
            }
        });
    }

    /**
     * Replaces every "#playerId#" in the text with game_player_id from the extras, or with the
     * cached Userid when that key is absent. For example, "id #playerId#" with Userid "42" becomes
     * "id 42". replaceAll treats playerId as a replacement pattern, so "$" or "\" in it are
     * interpreted, and a null playerId throws NullPointerException. Null text returns "".
     */
    final String parserTemplate(Map<String, Object> _extra, String text) {
        if (text == null)
            return "";
        String aUserid = (String) SkynetCache.get().get("Userid");
        String playerId;
        if (_extra == null || !_extra.containsKey("game_player_id")) {
            playerId = aUserid;
        } else {
            playerId = (String) _extra.get("game_player_id");
        }
        String result = text.replaceAll("#playerId#", playerId);
        return result;
    }

    /**
     * Fills the given map in place, or a new one if it is null, and returns it. Game and user ids
     * are filled only when the IsAuthorized flag is true; otherwise they are empty strings. A
     * caller-supplied game_player_id overrides the user id for playerId.
     */
    private Map<String, Object> addExtraInfo(Map<String, Object> _extra) {
        if (_extra == null) {
            _extra = new HashMap<String, Object>();
        }
        String gid = "";
        String uid = "";
        boolean isAuth = SkynetCache.get().get("IsAuthorized") == null ? false : (Boolean) SkynetCache.get().get("IsAuthorized");
        if (isAuth) {
            gid = (String) SkynetCache.get().get("Gameid");
            uid = (String) SkynetCache.get().get("Userid");
        }
        String playerId;
        if (!_extra.containsKey("game_player_id")) {
            playerId = uid;
        } else {
            playerId = (String) _extra.get("game_player_id");
        }
        _extra.put("channelId", SkynetCache.get().getChannelId());
        _extra.put("nudid", SkynetCache.get().getNewUDID());
        _extra.put("playerId", playerId);
        _extra.put("gameId", gid);
        _extra.put("sns_source", "wechat");
        return _extra;
    }

    /**
     * link must be non-null. It appends "?" or "&", then "key=value&" for each entry, and finally
     * removes the last character. For example, "share" with {a=1,b=2} gives "share?a=1&b=2", while
     * an empty map gives "share" because the trailing "?" is removed. Parameter order follows the
     * map's iteration order, and null values become "null".
     */
    final String mapToUrlParams(String link, Map<String, Object> _extra) {
        String newLink = link.indexOf("?") == -1 ? (link + "?") : (link + "&");
        StringBuilder pkg = new StringBuilder();
        if (_extra != null) {
            Set<String> sets = _extra.keySet();
            for (String key : sets) {
                String value = String.valueOf(_extra.get(key));
                pkg.append(key).append("=").append(value).append("&");
            }
        }
        newLink = newLink + pkg.toString();
        newLink = newLink.substring(0, newLink.length() - 1);
        LogUtil.i(TAG, "link:" + newLink);
        return newLink;
    }

    @Override
    public void showLoginView(Activity activity, String userInfo, PluginResultHandler callback) {
        if (null != plugin) {
            plugin.showLoadingBar(activity);
        }
        this.login(activity, userInfo, callback);
    }

    @Override
    public String getFollowersUrl() {
        return null;
    }

    @Override
    public String getFriendsUrl() {
        return null;
    }

    @Override
    public String getBilateralUrl() {
        return null;
    }

    @Override
    public int getLoginType() {
        // Fixed login type value that the host reads through UserModuleInterface.
        return 5;
    }

    /**
     * The msg type values 1 to 4 are the ones sendWeixinMessage dispatches on. The share type
     * values 1 (timeline) and 2 (session) match the literals that sendSnsWeixinMessage and
     * shareWeiXin use for their shareType arguments.
     */
    public static final class ShareConstants {
        public static final int MSG_TYPE_TEXT = 1;
        public static final int MSG_TYPE_IMAGE = 2;
        public static final int MSG_TYPE_WEBPAGE = 3;
        public static final int MSG_TYPE_APPDATA = 4;

        public static final int SHARE_TYPE_TIMELINE = 1;
        public static final int SHARE_TYPE_SESSION = 2;

        public int shareScene = -1;
        public int shareMode = -1;
        public String description;
        public String localPath;
        public String title;
        public Bitmap thumbnail;
    }
}
