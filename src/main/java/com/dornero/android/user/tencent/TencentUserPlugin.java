/*
 * Implements QQ login and QQ sharing on top of the Tencent Open SDK, keeping the SDK instance,
 * listeners, session and share callback in static fields shared with the helper handler classes.
 * init must run first: it creates the Tencent instance and loads the strings that getString, and
 * so every toast and error text, relies on. Login runs from login to getSnsToken to the SDK login;
 * TencentUserPlugin$3 then calls loginByTencent, which caches openid and platform and gets a
 * server path back from requestIdsOauth. Sharing turns the caller's map into a Bundle, copies any
 * image to a temporary file and calls shareToQQ. SDK activity results reach the stored listeners
 * only through onActivityResult.
 */
package com.dornero.android.user.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.LoginAbstract;
import com.s1.lib.plugin.interfaces.UserModuleInterface;
import com.s1.lib.plugin.leisure.interfaces.QQInterface;
import com.s1.lib.utils.CipherKeyProvider;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.FileUtil;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;
import com.dornero.android.user.tencent.bean.QQTemplet;
import com.dornero.android.user.tencent.bean.TencentSession;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯QQ登录实现类
 *
 */
public class TencentUserPlugin extends LoginAbstract implements ProguardMethod, UserModuleInterface, QQInterface {
    /**
     * Storage key of the cached session JSON that loginWithLocalRecord reads and logout removes.
     */
    private final String cacheKey = "KEY_TENCENT_CACHE";

    private static final String TAG = "QQSharePlugin";
    /**
     * Static, so each call to ganerateImageLocalPath overwrites the path left by the previous
     * share.
     */
    static String tempImagePath;
    private Activity activity;
    private int requestCount = 0;
    /**
     * Value reported by getLoginType.
     */
    private static final int LOGIN_TYPE = 5;
    /**
     * Null until init runs; login, getQQUserInfo and initOpenidAndToken use it without a null
     * check, while the share paths check it.
     */
    static Tencent tencent;
    static String appId;
    /**
     * Replaced on every login; onActivityResult forwards the login request codes to whichever
     * listener is current.
     */
    private static IUiListener loginListener;
    /**
     * Replaced on every share; onActivityResult forwards the share request codes to it.
     */
    static IUiListener shareListener;
    /**
     * Set only by the callback overload of sendQQShareMessage; loginByTencent also reports its
     * JSON errors here rather than to its own handler.
     */
    static PluginResultHandler shareHandler;
    private static UserInfo userInfo;
    /**
     * Restored from the cached record by loginWithLocalRecord; TencentUserPlugin$3 reads it after
     * the SDK login to decide whether to continue.
     */
    static TencentSession tencentSession;
    /**
     * Optional host plugin used only to show and close the loading bar; null when the no-argument
     * constructor is used.
     */
    Plugin userPlugin;


    /**
     * 128 KB, that is 131072 bytes; compressImageQuality lowers JPEG quality until the output is
     * below this.
     */
    private static final int MAX_IMAGE_BYTES = 1024 * 128;
    //加载插件的资源文件管理器
    protected static LoginContext resourceManager;

    public TencentUserPlugin() {
    }

    public TencentUserPlugin(Plugin userPlugin) {
        this.userPlugin = userPlugin;
    }

    @Override
    protected void onInitialize(Context applicationContext) {

    }

    /**
     * 获取资源管理器
     */
    @Override
    public LoginContext getResourceManager() {
        return resourceManager;
    }

    /**
     * Must run before any login or share, because it sets the static Tencent instance, the app id
     * and the resource manager. The activity kept here is later passed to UserInfo in
     * getQQUserInfo.
     */
    public void init(Activity paramActivity, Map<String, Object> paramMap) {
        this.activity = paramActivity;
        LogUtil.d(TAG, "init反射成功");
        // The app id comes from the cached parameters; if it is absent, the log notes it, but the
        // SDK instance is still created with null.
        this.appId = (String) SkynetCache.get().getParamsValue("QQ_APP_ID");
        LogUtil.i(TAG, "qq_app_id: " + (appId == null ? "mApp_id is null" : appId));

        Log.i(TAG, "onInitialize start:" + this.hashCode());
        this.tencent = Tencent.createInstance(appId, paramActivity);

        resourceManager = new LoginContext(paramActivity);
        // Registers the plugin's string resources and loads them, so getString can resolve keys
        // such as network_error and sdcard_error afterwards.
        resourceManager.addResources("skynet/qqshare", "string", new String[]{"values.xml"});
        resourceManager.load();

        LogUtil.d(TAG, "onInitialize mResourceManager:" + resourceManager);

        Log.i(TAG, "mTencent:" + tencent + ",  hashCode:" + this.hashCode());

        LogUtil.e(TAG, "QQ openSDK初始化成功");
    }

    @Override
    public void sendQQShareMessage(Activity activity, HashMap<String, Object> paramMap) {
        // Checks for the QQ client by its package name before anything else, and returns without a
        // share if it is absent.
        if (!DeviceInfo.isAppInstalled(activity, "com.tencent.mobileqq")) {
            LogUtil.i(TAG, "qq don't installed");
            super.makeToast(getString("qq_share_install_qq_client"));
            return;
        }
        LogUtil.i(TAG, "sendQQShareMessage start");
        if (!DeviceInfo.isNetworkAvailable(SkynetCache.get().getApplicationContext())) {
            super.makeToast(getString("network_error"));
            return;
        }
        int shareMethod = (Integer) paramMap.get("msg_type");
        // Template shares return here at once; the Bundle is built later in TencentUserPlugin$1.
        // The null handler means a failed fetch is only logged there.
        if (shareMethod == 6) {
            String templet_identifier = String.valueOf(paramMap.get("templetIdentifier"));
            TencentTempletHelper.getTemplet(templet_identifier, new TencentUserPlugin$1(this, paramMap, activity, null));
            return;
        }
        String title = (String) paramMap.get("title");
        String content = (String) paramMap.get("summary");
        String targetUrl = (String) paramMap.get("targetUrl");
        String imgUrl = (String) paramMap.get("imgUrl");
        byte[] imageBuffer = (byte[]) paramMap.get("image");
        String appName = (String) paramMap.get("appName");
        String imagePath = (String) paramMap.get("iamgeLocalPath");
        int extarFlag = (Integer) paramMap.get("share_to");
        Bundle params = new Bundle();
        String localPath;
        // Type 1 carries title, target URL and summary; an image URL is added only if it is
        // non-empty, and a local image only if bytes or a path were given.
        if (shareMethod == 1) {
            params.putString("title", title);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", content);
            if (!TextUtils.isEmpty(imgUrl)) {
                params.putString("imageUrl", imgUrl);
            }
            // The image bytes or local file are first written or copied to a temporary file, and
            // imageLocalUrl points at that copy.
            if ((imageBuffer != null) || (!TextUtils.isEmpty(imagePath))) {
                localPath = ganerateImageLocalPath(imageBuffer, imagePath, null);
                if (!TextUtils.isEmpty(localPath)) {
                    params.putString("imageLocalUrl", localPath);
                }
            }

        } else if (shareMethod == 5) {
            // Type 5 sends only a local image; with neither bytes nor a path, no image key is set.
            if ((imageBuffer != null) || (!TextUtils.isEmpty(imagePath))) {
                localPath = ganerateImageLocalPath(imageBuffer, imagePath, null);
                if (!TextUtils.isEmpty(localPath)) {
                    params.putString("imageLocalUrl", localPath);
                }
            }
        } else {
            LogUtil.e(TAG, "msgType is not SHARE_TO_QQ_TYPE_DEFAULT(1) or SHARE_TO_QQ_TYPE_IMAGE(5)");
            // This is thrown after the network and install checks have passed, so an unsupported
            // type reaches the caller as an exception rather than a toast.
            throw new RuntimeException("please set msgType!");
        }
        params.putString("appName", appName);
        params.putInt("req_type", shareMethod);
        // cflag is added with value 1 only when share_to is exactly 1; any other value leaves the
        // key out.
        if (1 == extarFlag) {
            params.putInt("cflag", 1);
        }
        LogUtil.i(TAG, "doShareToQQ params: " + params.toString());
        doShareToQQ(activity, params);
        LogUtil.i(TAG, "sendQQShareMessage end");
    }

    @Override
    public void sendQQShareMessage(Activity paramActivity, final HashMap<String, Object> paramMap, final PluginResultHandler paramCallbackContext) {
        if (!DeviceInfo.isAppInstalled(paramActivity, "com.tencent.mobileqq")) {
            LogUtil.i(TAG, "qq don't installed");
            super.makeToast(getString("qq_share_install_qq_client"));
            return;
        }
        // Stored before the network check, so even a share that fails early replaces the previous
        // share handler.
        shareHandler = paramCallbackContext;

        LogUtil.i(TAG, "sendQQShareMessage start");
        if (!DeviceInfo.isNetworkAvailable(SkynetCache.get().getApplicationContext())) {
            if (paramCallbackContext != null) {
                paramCallbackContext.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
                        getString("network_error")));
            }
            return;
        }
        int shareMethod = (Integer) paramMap.get("msg_type");
        if (shareMethod == 6) {
            String templet_identifier = String.valueOf(paramMap.get("templetIdentifier"));
            TencentTempletHelper.getTemplet(templet_identifier,
                    new TencentUserPlugin$1(this, paramMap, paramActivity, paramCallbackContext));
            return;
        }
        String title = (String) paramMap.get("title");
        String content = (String) paramMap.get("summary");
        String targetUrl = (String) paramMap.get("targetUrl");
        String imgUrl = (String) paramMap.get("imgUrl");
        byte[] imageBuffer = (byte[]) paramMap.get("image");
        String appName = (String) paramMap.get("appName");
        String imagePath = (String) paramMap.get("iamgeLocalPath");
        int extarFlag = (Integer) paramMap.get("share_to");

        Bundle params = new Bundle();
        String localPath;
        if (shareMethod == 1) {
            params.putString("title", title);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", content);
            if (!TextUtils.isEmpty(imgUrl)) {
                params.putString("imageUrl", imgUrl);
            }
            if ((imageBuffer != null) || (!TextUtils.isEmpty(imagePath))) {
                // When ganerateImageLocalPath has already reported an error and returned null,
                // imageLocalUrl is left out and the share continues without it.
                localPath = ganerateImageLocalPath(imageBuffer, imagePath, paramCallbackContext);
                if (!TextUtils.isEmpty(localPath)) {
                    params.putString("imageLocalUrl", localPath);
                }
            }

        } else if (shareMethod == 5) {
            if ((imageBuffer != null) || (!TextUtils.isEmpty(imagePath))) {
                localPath = ganerateImageLocalPath(imageBuffer, imagePath, paramCallbackContext);
                if (!TextUtils.isEmpty(localPath)) {
                    params.putString("imageLocalUrl", localPath);
                }
            }
        } else {
            LogUtil.e(TAG, "msgType is not SHARE_TO_QQ_TYPE_DEFAULT(1) or SHARE_TO_QQ_TYPE_IMAGE(5)");
            throw new RuntimeException("please set msgType!");
        }
        params.putString("appName", appName);
        params.putInt("req_type", shareMethod);
        if (1 == extarFlag) {
            params.putInt("cflag", 1);
        }
        LogUtil.i(TAG, "doShareToQQ params: " + params.toString());
        doShareToQQ(paramActivity, params);
        LogUtil.i(TAG, "sendQQShareMessage end");
    }

    private void ShareToQQByTemplet(Activity activity, String templetIdentifier, HashMap<String, Object> paramMap, PluginResultHandler callbackContext) {
        TencentTempletHelper.getTemplet(templetIdentifier, new TencentUserPlugin$1(this, paramMap, activity, callbackContext));
    }

    /**
     * Mutates and returns the same template object. The player id is game_player_id from the map
     * when it is present and non-empty, and otherwise the cached Userid when IsAuthorized is true.
     * For example, if IsAuthorized is false and there is no game_player_id, both playerId and
     * gameId are empty strings. Five tracking parameters are appended to the link, and #playerId#
     * in the text is replaced.
     */
    static QQTemplet.Templet analyseTemplet(QQTemplet.Templet paramTemplet, HashMap<String, Object> paramMap) {
        String appName = "";
        String accessToken = "";

        HashMap<String, Object> hash = new HashMap<String, Object>();
        // A missing IsAuthorized entry counts as false, which avoids unboxing null.
        boolean isAuthorized = SkynetCache.get().get("IsAuthorized") == null ? false : ((Boolean) SkynetCache.get().get("IsAuthorized"));

        if (isAuthorized) {
            appName = (String) SkynetCache.get().get("Gameid");
            accessToken = (String) SkynetCache.get().get("Userid");
        }

        accessToken = ((paramMap != null) && (paramMap.containsKey("game_player_id")) && (!TextUtils.isEmpty((String) paramMap.get("game_player_id"))))
                ? (String) paramMap.get("game_player_id") : accessToken;

        hash.put("channelId", SkynetCache.get().getChannelId());
        hash.put("nudid", SkynetCache.get().getNewUDID());
        hash.put("playerId", accessToken);
        hash.put("gameId", appName);
        hash.put("sns_source", "QQ");
        paramTemplet.link = mapToUrlParams(paramTemplet.link, hash);

        // replaceAll treats its pattern as a regex and its replacement specially, so a '$' or '\'
        // in the player id is not copied literally.
        String text = paramTemplet.text.replaceAll("#playerId#", accessToken);
        paramTemplet.text = text;

        return paramTemplet;
    }

    private static String mapToUrlParams(String paramString, Map<String, Object> paramMap) {
        String linkUrl = paramString;
        if (paramString.indexOf("?") == -1) {
            linkUrl = linkUrl + "?";
        } else {
            linkUrl = linkUrl + "&";
        }
        StringBuilder sb = new StringBuilder();
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                String value = String.valueOf(paramMap.get(key));
                sb.append(key).append("=").append(value).append("&");
            }
        }
        linkUrl = linkUrl + sb.toString();
        // Drops the trailing '&' after the last pair; when the map is null or empty, the character
        // dropped is the '?' or '&' added above.
        linkUrl = linkUrl.substring(0, linkUrl.length() - 1);
        LogUtil.i("QQTemplet", "link:" + linkUrl);
        return linkUrl;
    }

    /**
     * Returns a fresh temporary JPEG path under SDCARD_ROOT_DIR, named with the current time in
     * milliseconds. Bytes take precedence: they are written to that path, and a given path is used
     * only when bytes are null, in which case the file is copied there. A null return means the
     * error was already sent to the callback, or shown as a toast when there is none. If both
     * inputs are missing, it throws.
     */
    private String ganerateImageLocalPath(byte[] paramArrayOfByte, String paramString, PluginResultHandler paramCallbackContext) {
        String tempDir = SkynetConfig.SDCARD_ROOT_DIR;
        String tempPicName = "temp_qq_share_image_" + System.currentTimeMillis() + ".jpeg";
        // Joins the directory and the file name with exactly one slash, whether or not the
        // configured root ends in one.
        if (tempDir.endsWith("/")) {
            tempImagePath = tempDir + tempPicName;
        } else {
            tempImagePath = tempDir + "/" + tempPicName;
        }
        if (paramArrayOfByte != null) {
            LogUtil.i(TAG, "image.length:" + paramArrayOfByte.length);
            paramString = createTempImageFile(tempImagePath, paramArrayOfByte);

            LogUtil.i(TAG, "local imagePath:" + (paramString == null ? "imagePath is null" : paramString));
            // Write failure is detected both by a null return and by the file not existing
            // afterwards.
            if ((TextUtils.isEmpty(paramString)) || (!new File(paramString).exists())) {
                if (paramCallbackContext != null) {
                    paramCallbackContext.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("sdcard_error")));
                } else {
                    super.makeToast(getString("sdcard_error"));
                }
                paramString = null;
            }
        } else if ((paramString != null) && (paramString.length() != 0)) {
            try {
                File imgFile = new File(paramString);
                if (!imgFile.exists()) {
                    if (paramCallbackContext != null) {
                        paramCallbackContext.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("share_pic_not_exist")));
                    } else {
                        super.makeToast(getString("share_pic_not_exist"));
                    }
                    return null;
                }
                // Sharing the copy rather than the caller's file means the share reads a file
                // under the plugin's own directory.
                FileUtil.copyFile(imgFile, new File(tempImagePath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            paramString = tempImagePath;
        } else {
            LogUtil.e(TAG, "imagePath: " + (paramString == null ? "imagePath is null" : paramString));
            throw new RuntimeException("you need at least set msgImgUrl or msgImage");
        }
        return paramString;
    }

    /**
     * The listener is recreated for every share and kept static so that onActivityResult can pass
     * the SDK result to it; without a Tencent instance nothing is sent and no result arrives.
     */
    private void doShareToQQ(Activity paramActivity, Bundle paramBundle) {
        shareListener = new TencentShareListener(this);
        if (tencent != null) {
            tencent.shareToQQ(paramActivity, paramBundle, shareListener);
        }
    }

    @Override
    public void loginWithLocalRecord(final PluginResultHandler handler) {
        String cache = StorageUtil.read(this.cacheKey);
        if (TextUtils.isEmpty(cache)) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "local token is null"));
        } else {
            LogUtil.d(TAG, "getSnsToken cache loaded");
            try {
                tencentSession = new Gson().fromJson(cache, TencentSession.class);
                JSONObject localObj = new JSONObject(cache);
                initOpenidAndToken(localObj);
                long currenttime = System.currentTimeMillis();
                long tencentexpires_in = Long.parseLong(tencentSession.expires_in);
                // The session is valid while the time elapsed since gotTime is below expires_in,
                // both taken as stored. For example, gotTime 1000, expires_in 5000 and a current
                // time of 4000 give 3000, which is below 5000, so the login continues; at 7000 the
                // result is TOKEN_EXIPRED.
                if (currenttime - tencentSession.gotTime < tencentexpires_in) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("access_token", tencentSession.access_token);
                    data.put("TencentSession", tencentSession.toString());
                    loginByTencent(tencentSession, handler);
                } else {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.TOKEN_EXIPRED, "token_expired"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
            }
        }
    }


    /**
     * Clears the SDK session if there is one and always removes the cached record, so the next
     * loginWithLocalRecord reports that the local token is null.
     */
    public void logout(Context context, PluginResultHandler handler) {
        if (tencent != null) {
            tencent.logout(context);
        }
        StorageUtil.remove(cacheKey);
    }

    @Override
    public void login(Activity paramActivity, String paramString, PluginResultHandler handler) {
        LogUtil.d("QQSharePlugin", "login handler:" + handler);
        getSnsToken(paramActivity, paramString, new TencentUserPlugin$3(this, handler));
    }

    /**
     * Packs the session into JSON, stores platform and open_id in the cache and commits it, then
     * requestIdsOauth reads the same JSON back. Only a JSON error is handled here: the bar is
     * closed and the error goes to shareHandler.
     */
    final void loginByTencent(TencentSession session, PluginResultHandler handler) {
        try {
            JSONObject paramObj = new JSONObject();
            paramObj.put("openid", session.openid);
            paramObj.put("openkey", session.access_token);
            paramObj.put("platform", "qq");
            paramObj.put("pf", session.pf);
            paramObj.put("pfkey", session.pfkey);
            paramObj.put("pay_token", session.pay_token);
            LogUtil.d(TAG, "pf/openid/platform/" + session.pf + "/" + session.openid + "/qq");
            SkynetCache.get().put("platform", "qq");
            SkynetCache.get().put("open_id", session.openid);
            SkynetCache.get().commit();
            requestIdsOauth(paramObj.toString(), handler);
        } catch (JSONException e) {
            if (userPlugin != null) {
                userPlugin.closeLoadingBar();
            }
            e.printStackTrace();
            if (shareHandler != null) {
                shareHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
                        e.getMessage()));
            }
        }
    }

    /**
     * The host activity has to forward its results here. The first pair of request codes goes to
     * the login listener, the second to the share listener, and other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 11101) || (requestCode == 10102)) {
            Log.d(TAG, "-->onActivityResult requestcode: " + requestCode + " resultCode:" + resultCode + ",mTencent:" + tencent + ",shareListener:" + loginListener);
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        if ((requestCode == 10103) || (requestCode == 10104)) {
            Log.d(TAG, "-->onActivityResult requestcode: " + requestCode + " resultCode:" + resultCode + ",mTencent:" + tencent + ",shareListener:" + shareListener);
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    /**
     * Makes no network call; it builds the relative ysdkLogin path from the session fields and
     * device identifiers and returns it in an OK result map together with login_platform. Values
     * are concatenated without URL encoding. If parsing fails, the loading bar is closed and every
     * field that was not read yet stays an empty string.
     */
    private void requestIdsOauth(String paramString, PluginResultHandler cb) {
        String pf = "";
        String openid = "";
        String accessToken = "";
        String platform = "";
        String pfkey = "";
        String pay_token = "";
        try {
            JSONObject codeObj = new JSONObject(paramString);

            pf = codeObj.getString("pf");
            openid = codeObj.getString("openid");
            accessToken = codeObj.getString("openkey");
            platform = codeObj.getString("platform");
            pfkey = codeObj.getString("pfkey");
            pay_token = codeObj.getString("pay_token");
            LogUtil.d(TAG, "requestIdsOauth() pf:" + pf);
        } catch (Exception e) {
            if (userPlugin != null) {
                userPlugin.closeLoadingBar();
            }
            Log.d(TAG, "Json exception at requestIdsOauth:" + e);
        }

        Context mContext = SkynetCache.get().getApplicationContext();
        String udid = DeviceInfo.getUdid(mContext);
        String nudid = CipherKeyProvider.getNewUdid(mContext);
        String channel_id = SkynetCache.get().getChannelId();
        String imei = DeviceInfo.getImei(mContext);

        LogUtil.d(TAG, "pf/openid/" + pf + "/" + openid);
        String path = "sns/ios/ysdkLogin?udid=" + udid + "&nudid=" + nudid + "&imei=" + imei + "&channel_id=" + channel_id + "&openid=" + openid + "&openkey=" + accessToken + "&platform=" + platform + "&pf=" + pf + "&pf_key=" + pfkey + "&paytoken=" + pay_token;
        Map result = new HashMap();
        result.put("path", path);
        result.put("login_platform", "qq");

        if (null != cb) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
        }

    }

    @Override
    public void getSnsToken(Activity paramActivity, String paramString, PluginResultHandler handler) {
        loginByTencentQQ(paramActivity, paramString, false, handler);
    }

    private void loginByTencentQQ(Activity paramActivity, String paramString, boolean paramBoolean, PluginResultHandler handler) {
        // With the flag set, a valid session is logged out first so that the SDK asks for a fresh
        // login; tencent must already be created by init.
        if ((paramBoolean) && (tencent.isSessionValid())) {
            tencent.logout(paramActivity);
        }
        Log.i(TAG, "loginByTencentQQ:" + this.hashCode() + ",  mTencent:" + tencent);
        // Stored statically so that onActivityResult can hand the login result to this listener;
        // the viewTag string is passed along to it.
        loginListener = new TencentLoginListener(this, handler, paramString);
        tencent.login(paramActivity, "all", loginListener);
    }

    /**
     * Deletes any file already at the path before writing, so the result never mixes old and new
     * content. Returns the path on success and null if the bytes are null or the write fails; the
     * stream is closed in every case.
     */
    private String createTempImageFile(String imagePath, byte[] imgBytes) {
        String str = null;

        deleteImageFile(imagePath);
        if (imgBytes == null) {
            return null;
        }

        FileOutputStream fos = null;

        boolean flag = true;
        try {
            fos = new FileOutputStream(imagePath);
            fos.write(imgBytes);
            fos.flush();
        } catch (IOException e) {
            flag = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException localIOException2) {
                    localIOException2.printStackTrace();
                }
            }
        }
        str = imagePath;
        if (!flag) {
            str = null;
        }
        return str;
    }

    /**
     * Null or empty paths are ignored; a failed delete is only logged.
     */
    final void deleteImageFile(String path) {
        if ((path == null) || (path.length() == 0)) {
            return;
        }

        File imgFile = new File(path);
        if (imgFile.exists()) {
            boolean delFlag = imgFile.delete();
            if (!delFlag) {
                Log.e(TAG, path + " delete failed.");
            }
        }
    }

    /**
     * Decodes in two passes: first only the bounds, to pick a subsampling factor from the longer
     * side, then the pixels at that factor. The result is re-encoded as JPEG at quality 100 and
     * passed to compressImageQuality. It returns null for null input or bytes that the bounds pass
     * cannot decode.
     */
    public byte[] compressImage(byte[] image) {
        byte[] resultImage = null;
        if (image != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap resultBitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
            options.inJustDecodeBounds = false;

            int outwith = options.outWidth;
            int outheight = options.outHeight;

            // An outWidth or outHeight of -1 from the bounds pass means the bytes could not be
            // decoded.
            if (outwith == -1 || outheight == -1)
                return null;

            // For example, 1200x800 is wider than 480, so the scale is (int)(1200/480) = 2. A
            // 400x300 image keeps 1. A square image matches neither branch, so it also keeps 1.
            int scale = 1;
            if ((outwith > outheight) && (outwith > 480.0f)) {
                scale = (int) (options.outWidth / 480.0f);
            } else if ((outwith < outheight) && (outheight > 480.0f)) {
                scale = (int) (options.outHeight / 480.0f);
            }

            if (scale <= 0) {
                scale = 1;
            }
            options.inSampleSize = scale;
            resultBitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            resultBitmap.recycle();
            resultImage = compressImageQuality(stream.toByteArray());
        }
        return resultImage;
    }

    /**
     * Returns the input unchanged when it is already under 128 KB; otherwise it decodes it and
     * re-encodes it at falling JPEG quality.
     */
    private byte[] compressImageQuality(byte[] image) {
        if (image.length < MAX_IMAGE_BYTES) {
            return image;
        }

        ByteArrayOutputStream os = null;
        ByteArrayInputStream is = new ByteArrayInputStream(image);

        Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
        os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        int options = 100;

        // Tries quality 100, 90 and so on down to 0, stopping at the first result under the limit.
        // After the attempt at 0, options becomes -10 and the loop ends, so the quality-0 output
        // is kept even if it is still too large.
        while (os.toByteArray().length >= MAX_IMAGE_BYTES) {
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
            options -= 10;
            if (options < 0) {
                break;
            }
        }
        image = os.toByteArray();
        try {
            bitmap.recycle();
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }


    @Override
    public String getString(String paramString) {
        LogUtil.d(TAG, "getString mResourceManager:" + resourceManager);
        return resourceManager.getString(paramString);
    }

    @Override
    public void getQQUserInfo(final PluginResultHandler handler) {
        LogUtil.d(TAG, "getQQUserInfo mTencent:" + tencent);
        boolean flag = true;
        if ((!tencent.isSessionValid()) || (tencent.getQQToken().getOpenId() == null)) {
            flag = false;
        }

        LogUtil.d(TAG, "getQQUserInfo mTencent.isSessionValid():" + tencent.isSessionValid() + ",mTencent.getQQToken().getOpenId():" + tencent.getQQToken().getOpenId());
        if (flag) {
            userInfo = new UserInfo(activity, tencent.getQQToken());
            userInfo.getUserInfo(new TencentJsonListener(this, handler));
        } else if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, getString("login_first")));
        }
    }


    /**
     * Applies the token only when access_token, expires_in and openid are all non-empty. A missing
     * key throws JSONException, which is swallowed, so the SDK instance is then left unchanged.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showLoginView(Activity activity, String viewTag, PluginResultHandler callbackContext) {
        if (userPlugin != null) {
            userPlugin.showLoadingBar(activity);
        }
        login(activity, viewTag, callbackContext);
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
        return LOGIN_TYPE;
    }

    @Override
    public boolean isQQAppInstall(Context context) {
        return DeviceInfo.isAppInstalled(context, "com.tencent.mobileqq");
    }

}
