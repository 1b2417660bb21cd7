package com.prilevel.snipersdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.prilevel.snipersdk.db.AppInfoDao;

/**
 * SniperUtil utils
 */
public class SniperUtil {
    /**
     * Check network
     */
    public static boolean checkNetworkIsConnected(Context context) {
        // Any failure, including missing permission, is reported as not connected.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                // Available alone is not enough; the network must be in the CONNECTED state.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Get IMEI
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission; the result may be null, as on devices without
        // telephony.
        // Without that permission (always from API 29 on) it throws; then there is no IMEI.
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Get app icon resource id
     */
    public static int getAppIcon(Context context, String packageName) {
        // 0 is returned when the package is not installed; callers pass it on as the notification
        // icon.
        int iconId = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            iconId = info.icon;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return iconId;
    }

    /**
     * Get app name
     */
    public static String getAppName(Context context, String packageName) {
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name = info.loadLabel(pm).toString();
        } catch (Throwable e) {
            e.printStackTrace();
            AppInfoDao dao=new AppInfoDao(context);
            dao.deletePackageName(packageName);
        }
        return name;
    }
}
