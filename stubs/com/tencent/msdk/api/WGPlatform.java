// Stand-in for Tencent MSDK (com.tencent.msdk): QQ / WeChat sign-in for games. Here there is no QQ
// or WeChat client and no network: WGLogin reports a failed sign-in to the observer (flag 2000,
// WeChat not installed; flag 1001 for QQ), and no client ever sends an intent for handleCallback or
// wakeUpFromHall, which answer false. It keeps the settings it is given and the game activity seen
// first, to tell a second copy of that activity apart (IsDifferentActivity).
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.msdk.consts.EPlatform;

import java.lang.ref.WeakReference;

public final class WGPlatform {
    private static final String TAG = "WGPlatform";

    private static MsdkBaseInfo baseInfo;
    private static int permission;
    private static WGPlatformObserver observer;
    private static WeakReference<Activity> gameActivity;

    private WGPlatform() {
    }

    public static void Initialized(Activity activity, MsdkBaseInfo info) {
        baseInfo = info;
        if (activity != null) {
            gameActivity = new WeakReference<Activity>(activity);
        }
    }

    public static void WGSetPermission(int mask) {
        permission = mask;
    }

    public static void WGSetObserver(WGPlatformObserver platformObserver) {
        observer = platformObserver;
    }

    /** True when another live instance of the same game activity class is already known. */
    public static boolean IsDifferentActivity(Activity activity) {
        Activity known = gameActivity == null ? null : gameActivity.get();
        if (known == null || known.isFinishing()) {
            gameActivity = new WeakReference<Activity>(activity);
            return false;
        }
        return known != activity && known.getClass() == activity.getClass();
    }

    /** Answers false: no QQ or WeChat client is there to send a sign-in or share result. */
    public static boolean handleCallback(Intent intent) {
        Log.d(TAG, "handleCallback " + intent + ": no QQ or WeChat client");
        return false;
    }

    /** Answers false: there is no QQ game hall to start the game. */
    public static boolean wakeUpFromHall(Intent intent) {
        return false;
    }

    public static void WGLogin(EPlatform platform) {
        final LoginRet ret = new LoginRet();
        ret.platform = platform.val();
        if (platform == EPlatform.ePlatform_Weixin) {
            ret.flag = 2000;
            ret.desc = "WeChat is not installed";
        } else {
            ret.flag = 1001;
            ret.desc = "QQ is not installed and there is no network";
        }
        String appId = baseInfo == null ? null
                : (platform == EPlatform.ePlatform_Weixin ? baseInfo.wxAppId : baseInfo.qqAppId);
        Log.w(TAG, "WGLogin " + platform + " app " + appId + " permission " + permission + ": " + ret.desc);
        final WGPlatformObserver target = observer;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.OnLoginNotify(ret);
                }
            });
        }
    }

    /** Nobody is signed in here, so there is nothing to drop. */
    public static void WGLogout() {
        Log.d(TAG, "WGLogout");
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestory(Activity activity) {
        if (gameActivity != null && gameActivity.get() == activity) {
            gameActivity = null;
        }
    }
}
