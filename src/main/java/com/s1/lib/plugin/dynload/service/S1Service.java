/*
 * Background service that sets up the plugin manager once per instance and forwards every start
 * command to it. The first onStartCommand finds a consume key in the intent or in saved
 * preferences, saving a new key, and only then prepares and starts PluginManager. Without a key it
 * returns -1 and starts nothing. Debug logging is switched on at class load if a marker directory
 * exists on external storage, and destroying the service kills the whole process.
 */
package com.s1.lib.plugin.dynload.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.plugin.PluginManager;

import java.io.File;

public class S1Service extends Service
{
  public static final int STATUS_OK = 2;
  public static final String TAG = "S1Service";
  public static boolean debugEnabled = false;
  public static final String KEY_CHANNEL_ID = "key_channel_id";
  public static final String KEY_SDK_VERSION = "key_sdk_version";
  public static final String KEY_CONSUME_KEY = "key_consume_key";
  private String consumeKey;
  private boolean started = false;
  private PluginManager pluginHandler;

  /**
   * Runs once at class load, before any instance exists, so the marker check happens only once per
   * process.
   */
  static
  {
    String path = getBackDirPath();
    if (new File(path).exists())
    {
      debugEnabled = true;
    }
  }

  /**
   * When external storage is not mounted the base path is null, which concatenation turns into the
   * text null, giving null/.skynet/v2/back_d/100.
   */
  private static String getBackDirPath()
  {
    String filePath = getExternalStoragePath();

    return filePath + "/.skynet/v2/back_d/100";
  }

  private static String getExternalStoragePath()
  {
    String filePath = null;
    if ("mounted".equals(Environment.getExternalStorageState()))
    {
      filePath = Environment.getExternalStorageDirectory().getPath();
    }

    return filePath;
  }

  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();

    if (debugEnabled) {
      Log.d("S1Service", "S1Service onCreate ");
    }
    // Replaces the default handler for every thread in the process, not only this service's.
    Thread.setDefaultUncaughtExceptionHandler(new ServiceExceptionHandler(this));
  }

  public void onStart(Intent paramIntent, int paramInt)
  {
    if (debugEnabled) {
      Log.d("S1Service", "S1Service onServiceStart");
    }
    // Relies on pluginHandler, which only onStartCommand assigns.
    this.pluginHandler.onStart(paramIntent, paramInt);
  }

  private String getSavedConsumeKey() {
    return getSharedPreferences("S1Service_Preferences", 0).getString("key_consume_key", null);
  }

  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    // The started flag guards the one-time setup; later calls go straight to forwarding.
    if (!this.started)
    {
      if (debugEnabled) {
        Log.d("S1Service", "S1Service onStartCommand");
      }
      // A key from the intent takes priority and replaces the saved one, while an empty or missing
      // extra falls back to the saved value.
      this.consumeKey = paramIntent.getStringExtra("key_consume_key");
      if (TextUtils.isEmpty(this.consumeKey)) {
        this.consumeKey = getSavedConsumeKey();

        if (TextUtils.isEmpty(this.consumeKey)) {
          Log.e("S1Service", "consume_key is empty!");
          // Returns before started is set, so the next start command tries the key lookup again.
          return -1;
        }
      } else {
        SharedPreferences.Editor editor = getSharedPreferences("S1Service_Preferences", 0).edit();
        editor.putString("key_consume_key", this.consumeKey);
        // commit writes synchronously, so the key is stored before the plugins start.
        editor.commit();
      }

      PluginManager handler = PluginManager.getInstance(this);
      handler.prepare();
      handler.start();
      this.pluginHandler = handler;
      // Set only after the manager has started, so an exception in prepare or start leaves started
      // false.
      this.started = true;
    }
    return this.pluginHandler.onStartCommand(paramIntent, paramInt1, paramInt2);
  }

  public void onDestroy()
  {
    super.onDestroy();
    try {
      // Any exception from the manager is swallowed, and the finally block still kills the
      // process.
      this.pluginHandler.onDestroy();
    } catch (Exception localException) {
      // ignored, the process is killed below
    } finally {
      if (debugEnabled) {
        Log.d("S1Service", "S1Service onDestroy");
      }
      // Kills this app's process, which ends every component running in it, not only the service.
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }
}
