/*
 * Sends the app init request with the consumer key and the app signature, then processes the
 * returned config. A config marked fake brings up a non-cancelable dialog offering download or
 * exit, and the config is then serialized to JSON, encrypted and written to a private file,
 * replacing any earlier copy. A second dialog, shown after the download button, offers only
 * uninstalling the app. Both dialogs use the cache's current activity and the plugin's strings, so
 * SkynetPlugin must be initialized first.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager.BadTokenException;

import com.google.gson.Gson;
import com.s1.lib.config.InitConfig;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.FileUtil;
import com.s1.lib.utils.LogUtil;

import java.io.File;
import java.util.HashMap;

public final class AppInitHelper
{
    private static final String SERVER_CONFIG_FILE = "server_config.data";
    
    /**
     * Encrypts the JSON form of the config before it is written to SERVER_CONFIG_FILE.
     */
    static ConfigCipher initConfigStore = new ConfigCipher("initconfig"); 

    /**
     * skynet客户端初始化接口请求
     */
    public static void requestAppInit() {
        SkynetPlugin skynetPlugin = SkynetPlugin.getInstance();
        HashMap customMap = new HashMap();
        customMap.put("appkey", SkynetCache.get().getConsumerKey());
        customMap.put("sign", DeviceInfo.getSignature(skynetPlugin.getApplicationContext()));
        // The response is parsed as InitConfig and delivered to AppInitCallback, which calls
        // handleInitConfig.
        ApiClient.request("POST", SkynetConfig.APP_INIT_PREFIX + "app/init", customMap, 0x00001100, 
        		InitConfig.class, new AppInitCallback());
    }

    static void handleInitConfig(InitConfig initConfig) {
        SkynetPlugin skynetPlugin = SkynetPlugin.getInstance();
        Activity activity = SkynetCache.get().getCurrentActivity();

        // The config is still written below whether or not this dialog appears.
        if (initConfig.fake) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(skynetPlugin.getString("dialog_initconfig_msg"));
            builder.setCancelable(false);
            builder.setPositiveButton(skynetPlugin.getString("DOWNLOAD"), new DownloadUrlClickListener(initConfig, skynetPlugin));
            builder.setNegativeButton(skynetPlugin.getString("EXIT"), new CancelClickListener());
            // Swallowing BadTokenException here lets the method go on to save the config.
            try{
            builder.show();
            } catch (BadTokenException badtokenexecption){
            	// 窗口已失效时不弹窗
            }
        }

        File file = new File(skynetPlugin.getApplicationContext().getFilesDir(), SERVER_CONFIG_FILE);
        try {
            // The old file is deleted first so the new bytes fully replace it.
            if (file.exists()) {
                file.delete();
            }
            String strConfig = new Gson().toJson(initConfig);
            String serverConfig = initConfigStore.encrypt(strConfig);
            LogUtil.d("EnvironmentSwitcher", "serverConfig=" + serverConfig);
            // getBytes() uses the platform default charset.
            FileUtil.writeBytes(file, serverConfig.getBytes());
        } catch (Exception e) {
            if (SkynetConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    static void showExitDialog() {
        SkynetPlugin skynetPlugin = SkynetPlugin.getInstance();
        Activity activity = SkynetCache.get().getCurrentActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(skynetPlugin.getString("dialog_initconfig_msg_2"));
        builder.setCancelable(false);
        builder.setPositiveButton(skynetPlugin.getString("chat_btn_sure"), new UninstallClickListener(skynetPlugin));
        // Unlike the first dialog, show() is not wrapped here, so a stale activity window makes it
        // throw to the caller.
        builder.show();
    }
}
