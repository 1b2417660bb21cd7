/*
 * Response callback for the app init request: on success it logs the payload in debug builds and
 * passes the parsed InitConfig to AppInitHelper. Failures are ignored, so nothing is saved and no
 * dialog is shown.
 */
package com.dornero.android.impl;

import android.util.Log;

import com.s1.lib.config.InitConfig;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class AppInitCallback
    implements ResponseCallback
{

    AppInitCallback()
    {
    }

    @Override
    public final void onSuccess(Object obj) {
        if (SkynetConfig.DEBUG_VERSION) {
            Log.i("Environment", (new StringBuilder()).append(obj.toString()).toString());
        }
        // The cast relies on the request naming InitConfig.class as its response type.
        AppInitHelper.handleInitConfig((InitConfig)obj);
    }

    @Override
    public final void onFail(ServerError serverError) {
    }
}
