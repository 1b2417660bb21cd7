/*
 * Receives the PSDK finish callback and copies the non-empty p and m fields into a map. When at
 * least one is present it adds third_party=psdk and submits a CertificationRunnable to ApiClient's
 * executor to post the map. With neither field present it only logs.
 */
package com.dornero.android.impl;

import android.text.TextUtils;
import android.util.Log;

import com.talvetro.psdk.PSDKCallback;
import com.talvetro.psdk.U;
import com.s1.lib.internal.ApiClient;

import java.util.HashMap;

final class PsdkCallback implements PSDKCallback {

    final SkynetPlugin plugin;

    PsdkCallback(SkynetPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void finish(U psdkData) {
        Log.d("SkynetPlugin", psdkData.toString());
        HashMap data = new HashMap();
        if (!TextUtils.isEmpty(psdkData.p))
            data.put("p", psdkData.p);
        if (!TextUtils.isEmpty(psdkData.m))
            data.put("m", psdkData.m);
        if (data.size() == 0) {
            Log.d("SkynetPlugin", "data null");
        } else {
            data.put("third_party", "psdk");
            ApiClient.getExecutor().execute(new CertificationRunnable(this, data));
        }
    }
}
