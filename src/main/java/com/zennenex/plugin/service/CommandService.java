/*
 * Turns the extras of each start intent into a NotificationInfo and shows it through
 * NotificationHelper. It does so only when the intent's "appid" matches the app id that
 * PluginStore holds for this package. Any exception from the lookup or the display is printed and
 * dropped, and the service cannot be bound.
 */
package com.zennenex.plugin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennenex.plugin.data.PluginStore;
import com.zennenex.plugin.model.AppInfo;
import com.zennenex.plugin.model.NotificationInfo;
import com.zennenex.plugin.util.NotificationHelper;

public class CommandService extends Service {

    public CommandService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        NotificationInfo notification = new NotificationInfo();
        // Missing extras take defaults: id, action and is_top default to 1; important,
        // pre_download and sound default to 0; string extras become null.
        long notifyId = intent.getLongExtra("id", 1) ;
        String appId = intent.getStringExtra("appid");
        int action = intent.getIntExtra("action", 1) ;
        String icon = intent.getStringExtra("icon");
        String url = intent.getStringExtra("url");
        String subject = intent.getStringExtra("subject");
        String title = intent.getStringExtra("title");
        int important = intent.getIntExtra("important", 0) ;
        String content = intent.getStringExtra("content");
        int preDownload = intent.getIntExtra("pre_download", 0) ;
        String backColor = intent.getStringExtra("back_color");
        String subjectColor = intent.getStringExtra("title_color");
        String textColor = intent.getStringExtra("title_color");
        String bigPicture = intent.getStringExtra("big_picture");
        int voice = intent.getIntExtra("sound", 0) ;
        int up = intent.getIntExtra("is_top", 1) ;
        String extra = intent.getStringExtra("extra");
        notification.setId(notifyId);
        notification.setAction(action);
        notification.setIcon(icon);
        notification.setUrl(url);
        notification.setSubject(subject);
        notification.setTitle(title);
        notification.setImportant(important);
        notification.setContent(content);
        notification.setPreDownload(preDownload);
        notification.setBackColor(backColor);
        notification.setSubjectColor(subjectColor);
        notification.setTextColor(textColor);
        notification.setBigPicture(bigPicture);
        notification.setSound(voice);
        notification.setIsTop(up);
        notification.setAppId(appId);
        notification.setExtra(extra);

        try{
            // Only show the notification when it targets this application's registered app id
            AppInfo appInfo = PluginStore.getInstance(getApplicationContext()).getAppInfoStore().findByPackageName(getApplicationContext().getPackageName());
            // The app id must be present in the intent, the stored AppInfo and that AppInfo, so a
            // missing "appid" or an unregistered package shows nothing.
            if(appId != null && appInfo != null && appInfo.getAppId() != null && appInfo.getAppId().equals(appId))
                NotificationHelper.getInstance(getApplicationContext()).show(notification);
        }catch (Exception e){
            // A failure in the store lookup or in showing the notification is only printed, and
            // the method still returns normally.
            e.printStackTrace();
        }

        // A restart that delivers a null intent returns early above, before any extras are
        // read.
        return super.onStartCommand(intent, flags, startId);
      }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be used only through start intents.
        return null ;
    }
}
