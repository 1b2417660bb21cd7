package com.prilevel.snipersdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.prilevel.snipersdk.SniperManager;

/**
 * Pushservice
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Empty means missing; both id and url must be present to replace the stored pair.
        String id = "";
        String url = "";
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                id = bundle.getString("id", "");
                url = bundle.getString("url", "");
            }
        }
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
            // A start without both values reuses the last saved pair, which matters for restarts
            // that carry no extras.
            SharedPreferences sp = getSharedPreferences("PushDta", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("id", id);
            editor.putString("url", url);
            // apply writes asynchronously; the values in hand are used right away, so nothing
            // waits for the disk.
            editor.apply();
        } else {
            SharedPreferences sp = getSharedPreferences("PushDta", 0);
            id = sp.getString("id", "");
            url = sp.getString("url", "");
        }
        // Initialized on every start, with values that may still be empty if nothing was ever
        // saved.
        SniperManager.getInstance(getApplicationContext()).initialize(id, url);
        // Redelivery makes the system restart the service with the last intent after it is killed.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the manager along with the service, so work tied to it ends here.
        SniperManager.getInstance(this).destroy();
        Log.i("PushService", "onDestroy");
    }

}
