/*
 * Serves as the single plugin entry point for Weibo login and sharing, keeping state in statics
 * that AuthActivity and Share also read. init stores the host activity and copies the caller's
 * config into the static map, where both activities look up SINA_APP_KEY and share data, so it has
 * to run before login or sharing. Login goes through sianAuth: a cached token with text is
 * refreshed through RefreshTokenApi; otherwise AuthActivity is started, and its outcome comes back
 * through onLoginResp to the static listener. Sharing either starts the Share activity and relays
 * its result through shareOnCallback, or hands the server upload to a plain Share object.
 */
package com.sina.talvetro.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.SinaInterface;
import com.s1.lib.utils.LogUtil;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.openapi.RefreshTokenApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博登录插件
 *
 */
public class SDKPluginSina extends Plugin implements ProguardMethod,
        SinaInterface {

    /**
     * Created lazily on the first getInstance call; init also calls getInstance, so the instance
     * exists once init has run.
     */
    private static SDKPluginSina instance;
    public static Activity mActivity;
    /**
     * Holds both the config and the share payload; entries from init and sendSinaMessage
     * accumulate, and a later put overwrites a key of the same name.
     */
    public static Map<String, Object> map = new HashMap<String, Object>();
    static String TAG = SDKPluginSina.class.getSimpleName();

    public static SDKPluginSina getInstance() {
        if (instance == null) {
            instance = new SDKPluginSina();
        }
        return instance;
    }

    PluginResultHandler loginHandler;
    /**
     * Static and replaced on each sianAuth call, so onLoginResp reports to the listener set last;
     * sianAuth must run before any login response arrives.
     */
    public static SinaAuthListener mSinaAuthListener;
    Oauth2AccessToken accessToken;

    public void init(Activity activity, Map<String, Object> map) {
        mActivity = activity;
        LogUtil.d(TAG, "新浪初始化反射成功");
        SDKPluginSina.map.putAll(map);
        instance = getInstance();
    }

    /**
     * Reads the token from SinaTokenStore rather than the cached field, and returns true only when
     * it exists, has non-empty text and isSessionValid holds.
     */
    public boolean snsAccessTokenInvalid(Activity activity) {
        Oauth2AccessToken mAceAccessToken = SinaTokenStore.load(activity);
        boolean flag = false;
        if (mAceAccessToken != null
                && !TextUtils.isEmpty(mAceAccessToken.getToken())
                && mAceAccessToken.isSessionValid()) {
            flag = true;
        }
        return flag;
    }

    public void showLoginView(Activity activity,
                               PluginResultHandler resultHandler) {
        loginHandler =resultHandler;
        sianAuth(activity, new AuthCallbackAdapter(this, resultHandler));

    }

    public void sianAuth(Activity activity, SinaAuthListener sinaAuthListener) {
        LogUtil.d(TAG, "sianAuth");
        mSinaAuthListener = sinaAuthListener;

        // The field is loaded from storage only while it is null; after that the cached token is
        // used until logout or onLoginResp replaces it.
        if (accessToken == null) {
            accessToken = SinaTokenStore.load(activity);
        }

        // A token with text is refreshed rather than authorized again; the auth screen opens only
        // when there is no token text.
        if (this.accessToken != null
                && !TextUtils.isEmpty(this.accessToken.getToken())) {
            refreshTokenRequest(activity, accessToken, sinaAuthListener);
        } else {
            activity.runOnUiThread(new AuthActivityStarter(this, activity));
        }

    }

    public void onLoginResp(Activity activity, int cede, String reason,
                            Oauth2AccessToken token) {
        LogUtil.d(TAG, "onLoginResp cede:" + cede);
        // Codes come from AuthActivity: 1 is success, 0 is cancel, and any other value (-1, -2) is
        // an error that carries reason.
        if (cede == 1) {
            this.accessToken = token;
            // Storage is cleared before saving, so the new token replaces any earlier one;
            // onAuthSuccess fires only for a valid session, so an expired token on code 1 notifies
            // no listener.
            SinaTokenStore.clear(activity);
            SinaTokenStore.save(activity, token);
            if (token.isSessionValid()) {
                mSinaAuthListener.onAuthSuccess(token);
            }
        } else if (cede == 0) {
            mSinaAuthListener.onAuthCancel();
        } else {
            mSinaAuthListener.onAuthError(reason);
        }
    }


    private void refreshTokenRequest(final Activity activity, Oauth2AccessToken token,
                                     final SinaAuthListener sinaAuthListener) {
        LogUtil.d(TAG, "refreshTokenRequest");
        RefreshTokenApi api = RefreshTokenApi.create(activity.getApplicationContext());
        // The app key comes from the shared map; the refresh outcome goes to TokenRefreshListener
        // together with the caller's listener.
        api.refreshToken(map.get("SINA_APP_KEY").toString(), token.getRefreshToken(),
                new TokenRefreshListener(this, activity, sinaAuthListener)
        );
    }

    public void logout(final Activity activity) {
        if (this.accessToken != null) {
            this.accessToken = null;
        }
        SinaTokenStore.clear(activity);
    }

    void openSinaAuthView(Activity activity) {
        activity.runOnUiThread(new AuthActivityStarter(this, activity));
    }

    void generateLedouUser(Oauth2AccessToken token) {
        ApiClient.getExecutor().execute(new AuthSuccessRunnable(this, token));
    }

    /**
     * 资源
     */
    LoginContext resourceManager = null;

    @Override
    protected void onInitialize(Context context) {
        // Registers the drawable directory and the values.xml string file under skynet/sina, then
        // loads them; getString and getDrawable read through this object, so onInitialize must run
        // before them.
        resourceManager = new LoginContext(context);
        resourceManager.addResourceDirs("skynet/sina", new String[]{"drawable"});
        resourceManager.addResourceFiles("skynet/sina", "string", new String[]{"values.xml"});
        resourceManager.load();

    }

    @Override
    public LoginContext getResourceManager() {
        return this.resourceManager;
    }

    @Override
    public String getString(String name) {
        return this.resourceManager.getString(name);
    }

    @Override
    public Drawable getDrawable(String name) {
        return this.resourceManager.getDrawable(name);
    }


    private PluginResultHandler shareHandler;
    @Override
    public void sendSinaMessage(HashMap<String, Object> params,PluginResultHandler pluginResultHandler) {
        shareHandler = pluginResultHandler;
        LogUtil.d(TAG,"sendSinaMessage mActivity:"+mActivity);
        // Caller params and the host activity, under game_activity, go into the shared map; Share
        // reads that map in onCreate, so it must be filled before the activity starts.
        map.putAll(params);
        map.put("game_activity",mActivity);
        Intent intent = new Intent(mActivity, Share.class);
        // mActivity is the one stored by init; the outcome arrives later through shareOnCallback
        // to the handler saved above.
        mActivity.startActivity(intent);
    }
    public void shareOnCallback(PluginResult pluginResult){
       // Only the handler from the latest sendSinaMessage is notified; with none set, the result
       // is only logged.
       if(shareHandler!=null){
           shareHandler.onHandlePluginResult(pluginResult);
       }else{
           LogUtil.d(TAG,"shareOnCallback shareHandler is null");
       }
     }
	@Override
	public void shareToSinaByServer(Activity activity, int shareType,
			String imageUrl, byte[] image, String[] extraParamsKey,
			String[] extraParamsValue, PluginResultHandler resultHandler) {
		// the web sign-in and the upload to sns/token_send are Share's; it is not started as a screen
		new Share().shareToSinaByServer(activity, shareType, imageUrl, image, extraParamsKey,
				extraParamsValue, resultHandler);
	}
	
	 @Override
	 public boolean isWeiboAppInstall(Context context) {
	        try {
	            // ret stays -1 when no legal Weibo app info is found, which is below the 10353
	            // threshold; any exception also yields false.
	            int ret = -1;
	            WeiboAppManager.WeiboInfo weiboInfo = WeiboAppManager.getInstance(context)
	                    .getWeiboInfo();
	            if (weiboInfo != null && weiboInfo.isLegal()) {
	                ret = weiboInfo.getSupportApi();
	            }
	            if(ret >= 10353){
	            	return true;
	            }else{
	            	return false;
	            }  
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	return false;
	        }
	         
	    }

    /**
     * One callback per onLoginResp outcome: code 0, code 1 with a valid session, and any other
     * code.
     */
    public interface SinaAuthListener {
        void onAuthCancel();

        void onAuthSuccess(Oauth2AccessToken token);

        void onAuthError(String message);
    }
}
