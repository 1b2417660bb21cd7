package com.prilevel.snipersdk.service;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.prilevel.snipersdk.R;
import com.prilevel.snipersdk.SniperManager;
import com.prilevel.snipersdk.broadcast.ClickReceiver;
import com.prilevel.snipersdk.db.AppInfoDao;
import com.prilevel.snipersdk.utils.SniperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 显示通知服务
 */
public class NotificationService extends Service {

    /**
     * Log tag shared by the notification path; the rest of the SDK logs through the manager
     * instead.
     */
    public static final String TAG = "Sniper";

    private String title;
    private String content;
    private String channel;
    private String packageName;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    private PendingIntent pendingIntent;
    private RemoteViews remoteView;
    private String pushId;
    private SniperManager sniper;
    /**
     * Hidden AppOpsManager method name, looked up by reflection for API 19 to 23.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Hidden AppOpsManager constant holding the op code for posting notifications.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts are ignored unless a non-empty "content" extra is present; title, pictures and
        // ids are read only then.
        Log.i(TAG,"Notification service name = "+getPackageName());
        if (intent != null) {
            content = intent.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                title = intent.getStringExtra("title");
                String paramext = intent.getStringExtra("paramext");
                String gameId = intent.getStringExtra("gameId");
                String pic1 = intent.getStringExtra("pic1");
                String pic2 = intent.getStringExtra("pic2");
                String pic3 = intent.getStringExtra("pic3");
                channel = intent.getStringExtra("channel");
                pushId = intent.getStringExtra("pushId");
                AppInfoDao dao = new AppInfoDao(this);
                // Resolves the target package from the stored game id and channel; it drives the
                // icon, the name and the click target.
                packageName = dao.getPackageName(gameId, channel);
                showNotification(this, packageName, channel, pushId, paramext, pic1, pic2, pic3);
            }
        }
        // Not sticky: a killed service is not restarted, so a pending notification is dropped
        // rather than replayed.
        return START_NOT_STICKY;
    }

    /**
     * Picks the layout from which pictures are set: none gives text only, pic1 alone gives one
     * picture, all three give the three-picture layout.
     */
    private void showNotification(Context context, String packageName, String channel, String pushId, String paramext, String pic1, String pic2, String pic3) {
        try {
            Intent intent = new Intent(context, ClickReceiver.class);
            intent.putExtra("packageName", packageName);
            intent.putExtra("channel", channel);
            intent.putExtra("paramext", paramext);
            intent.putExtra("pushId", pushId);
            // The flag is set on the broadcast for the receiver to hand on when it starts an
            // activity.
            if (Build.VERSION.SDK_INT >= 16) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The current time as request code keeps each notification's PendingIntent separate,
            // so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
            pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (TextUtils.isEmpty(pic1)) {
                showText();
            }
            if (!TextUtils.isEmpty(pic1) && TextUtils.isEmpty(pic2)) {
                showOnePic(pic1);
            }
            if (!TextUtils.isEmpty(pic1) && !TextUtils.isEmpty(pic2) && !TextUtils.isEmpty(pic3)) {
                showPics(pic1, pic2, pic3);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the thread that builds the service, so download threads post results back to it
     * and the notification is always built there. arg1 selects the layout: 100 text, 101 one
     * picture, 102 three pictures.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Bitmaps are put into the expanded view only after the download thread has filled
                // the fields.
                if (msg.arg1 == 101) {
                    remoteView.setImageViewBitmap(R.id.imagePic, bitmap1);
                } else if (msg.arg1 == 102) {
                    remoteView.setImageViewBitmap(R.id.imagePic1, bitmap1);
                    remoteView.setImageViewBitmap(R.id.imagePic2, bitmap2);
                    remoteView.setImageViewBitmap(R.id.imagePic3, bitmap3);
                }
                Notification.Builder builder = newBuilder();
                // The text form uses the target app's label as title, not the pushed title.
                if (msg.arg1 == 100) {
                    builder.setContentTitle(SniperUtil.getAppName(NotificationService.this, packageName))
                            .setContentText(content)
                            .setSmallIcon(SniperUtil.getAppIcon(NotificationService.this, packageName))
                            .setContentIntent(pendingIntent);
                } else {
                    // Collapsed view built here; the expanded view is the picture layout prepared
                    // before the download.
                    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification_normal);
                    contentView.setImageViewResource(R.id.icon, SniperUtil.getAppIcon(NotificationService.this, packageName));
                    contentView.setTextViewText(R.id.title, title);
                    contentView.setTextViewText(R.id.content, content);
                    builder.setSmallIcon(SniperUtil.getAppIcon(NotificationService.this, packageName))
                            .setCustomContentView(contentView)
                            .setCustomBigContentView(remoteView)
                            .setContentIntent(pendingIntent);
                }
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification notification = builder.build();
                // Assignment replaces every flag the builder set, leaving only auto-cancel.
                notification.flags = Notification.FLAG_AUTO_CANCEL;//点击通知后自动消失
                // Millisecond time as the id makes each push a new notification instead of
                // replacing the last one.
                mNotificationManager.notify((int) System.currentTimeMillis(), notification);
                // Display is counted only when the app may post notifications; otherwise only a
                // log line is sent.
                boolean isShow = isNotificationEnabled(NotificationService.this, mNotificationManager);
                sniper = SniperManager.getInstance(NotificationService.this);
                if (isShow) {
                    sniper.insertData(pushId, com.prilevel.snipersdk.data.Message.Type.Display, channel);
                } else {
                    sniper.Log("Notification Unable");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * From API 26 on a notification needs a channel; the SDK's pushes share one.
     */
    private Notification.Builder newBuilder() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new android.app.NotificationChannel("sniper", "推送",
                    NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(this, "sniper");
        }
        return new Notification.Builder(this);
    }

    /**
     * Captures this push's fields so that a later push cannot change what its notification shows.
     */
    private Runnable keepFields() {
        final String t = title, c = content, ch = channel, pkg = packageName, id = pushId;
        final PendingIntent pi = pendingIntent;
        final RemoteViews view = remoteView;
        return new Runnable() {
            public void run() {
                title = t;
                content = c;
                channel = ch;
                packageName = pkg;
                pushId = id;
                pendingIntent = pi;
                remoteView = view;
            }
        };
    }

    /**
     * On the handler's thread, puts back the push's fields and builds its notification.
     */
    private void postResult(final Runnable restore, final int type, final Bitmap b1, final Bitmap b2, final Bitmap b3) {
        handler.post(new Runnable() {
            public void run() {
                restore.run();
                bitmap1 = b1;
                bitmap2 = b2;
                bitmap3 = b3;
                Message msg = new Message();
                msg.arg1 = type;
                handler.handleMessage(msg);
            }
        });
    }

    private void showText() {
        // Also the fallback when a picture download fails, so a push is still shown as text.
        postResult(keepFields(), 100, null, null, null);
    }

    private void showOnePic(final String pic) {
        try {
            // Layout and texts are set up on the calling thread; only the network fetch runs on
            // the worker.
            remoteView = new RemoteViews(getPackageName(), R.layout.custom_notification_pic);
            remoteView.setInt(R.id.background, "setBackgroundColor", Color.WHITE);
            remoteView.setTextViewText(R.id.title, title);
            remoteView.setTextViewText(R.id.content, content);
            remoteView.setImageViewResource(R.id.icon, SniperUtil.getAppIcon(this, packageName));
            // Downloads must leave the main thread, since network I/O there throws on newer
            // Android versions.
            final Runnable restore = keepFields();
            new Thread(new Runnable() {
                public void run() {
                    final Bitmap b1 = returnBitMap(pic);
                    if (b1 != null) {
                        postResult(restore, 101, b1, null, null);
                    } else {
                        postResult(restore, 100, null, null, null);
                    }
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showPics(final String pic1, final String pic2, final String pic3) {
        try {
            remoteView = new RemoteViews(getPackageName(), R.layout.custom_notification_pics);
            remoteView.setInt(R.id.background, "setBackgroundColor", Color.WHITE);
            remoteView.setTextViewText(R.id.title, title);
            remoteView.setTextViewText(R.id.content, content);
            remoteView.setImageViewResource(R.id.icon, SniperUtil.getAppIcon(this, packageName));
            final Runnable restore = keepFields();
            new Thread(new Runnable() {
                public void run() {
                    final Bitmap b1 = returnBitMap(pic1);
                    final Bitmap b2 = returnBitMap(pic2);
                    final Bitmap b3 = returnBitMap(pic3);
                    // All three images must decode, or the push falls back to plain text.
                    if (b1 != null && b2 != null && b3 != null) {
                        postResult(restore, 102, b1, b2, b3);
                    } else {
                        postResult(restore, 100, null, null, null);
                    }
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the state cannot be checked: on API below 19, or when the reflective
     * lookup fails.
     */
    public boolean isNotificationEnabled(Context context,
                                         NotificationManager mNotificationManager) {
        boolean isOpened = true;
        // API 24 and up expose the setting directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isOpened = mNotificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class<?> appOpsClass = null;
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // Static field, so the argument to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; ignored or errored modes count as disabled.
                isOpened = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return isOpened;
    }

    /**
     * Returns null for a malformed URL, an I/O failure or data that does not decode as an image.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            // The stream is closed only on success; the connection is never disconnected.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
