// Stand-in for the ipaynow payment plug-in's entry class (com.ipaynow.plugin.api.IpaynowPlugin),
// which no Maven Central package serves. pay starts the stand-in screen IpaynowPayActivity for a
// result; that screen answers respCode "02" (cancelled).
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

public class IpaynowPlugin {

    private static final int REQUEST_CODE = 0x1001;

    /** Whether the plug-in asks before paying; this stand-in's screen answers without asking. */
    public static void setShowConfirmDialog(boolean show) {
    }

    /** The dialog the plug-in would show while paying; this stand-in pays at once and shows none. */
    public static void setPayLoading(Dialog loading) {
    }

    public static void pay(Activity activity, String params) {
        Intent intent = new Intent(activity, IpaynowPayActivity.class);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
