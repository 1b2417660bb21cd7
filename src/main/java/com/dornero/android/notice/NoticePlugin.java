/*
 * Fetches announcements in the background, keeps the raw JSON in SkynetCache under a before-login
 * or after-login key chosen by location (1 or 2), filters it, and shows it in a NoticeDialog.
 * showNotice is the entry point, reached from events 8192 and 8197 or from callers. When nothing
 * is cached and no fetch is running, it starts a NoticeLoadTask whose callback calls showNotice
 * again. Calls that arrive during a fetch are queued on the invoker, and once content exists the
 * dialog is posted to the main handler, after a delay unless all notices are requested. Per-player
 * never-display flags live in NoticeConfigCache, which serializes them to the file notice_cfg.
 * Per-notice last-shown days live in the shared preferences written by NoticeDialog.
 */
package com.dornero.android.notice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.google.gson.Gson;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.MethodInvoker;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.MessageDispatcher;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.NoticeInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.notice.bean.NoticeContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticePlugin extends Plugin implements NoticeInterface {
    private final String TAG = "NoticePlugin";

    /**
     * Set when a fetch starts and cleared by NoticeLoadTask when it ends; while true, showNotice
     * defers through the invoker instead of fetching again.
     */
    boolean loadingNotice = false;

    private static NoticePlugin instance;

    /**
     * Empty array used only as the monitor for singleton creation.
     */
    private static byte[] lock = new byte[0];

    private LoginContext resourceManager;

    private PreferenceStore configManager;

    private NoticeConfigCache noticeConfig;

    /**
     * 方法调用管理器
     */
    MethodInvoker invoker;

    /**
     * 显示公告时使用的Context
     */
    Context messageContext;

    private String playerId;
    private String lastPlayerId;

    /**
     * NoticeConfigCache is built here and reads the current player id from the "user" plugin, so
     * that plugin has to be registered before the first getInstance. The two registered event
     * codes are delivered to handlePluginMessage.
     */
    private NoticePlugin() {
        super();
        Context ctx = SkynetCache.get().getApplicationContext();
        //init resource
        resourceManager = new LoginContext(ctx);
        resourceManager.addSearchPath("skynet/notice", new String[] {"drawable"});
        resourceManager.load();
        //init config
        configManager = PreferenceStore.getInstance(ctx);
        noticeConfig = new NoticeConfigCache(ctx);
        
        //init invoker
        invoker = new MethodInvoker();
        
        //init preferences
        noticePrefs = ctx.getSharedPreferences("notice_share_content",
                Context.MODE_PRIVATE);
        
        LogUtil.i("NoticePlugin", "公告初始化");
        
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(),
                8192);
        MessageDispatcher.getInstance().registerEvent(getPluginHandler(),
                8197);
    }

    @Override
    public void handlePluginMessage(Message msg) {
        // 8192 shows filtered notices for location 1 using whatever messageContext already holds.
        // 8197 first takes msg.obj as the Context to show on, then shows every notice for location
        // 2.
        switch (msg.what) {
            case 8192:
                showNotice(false, 1, null);
                break;

            case 8197:
                messageContext = (Context) msg.obj;
                showNotice(true, 2, null);
                break;
        }
    }

    /**
     * Lazy singleton: the first call builds the instance inside the lock, and later calls return
     * it.
     */
    public static NoticePlugin getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new NoticePlugin();
            }
        }
        return instance;
    }

    @Override
    public void onInitialize(Context ctx) {
    }

    @Override
    public LoginContext getResourceManager() {
        return resourceManager;
    }

    /**
     * 拉取公告数据
     */
    private void loadNotice(final int location, PluginResultHandler cb) {
        loadingNotice = true;
        // String.valueOf turns a missing extend value into the text "null", which is then sent as
        // amount_type.
        String paymentGroup = String
                .valueOf(((UserInterface) PluginManager
                        .getDefault(null)
                        .findPlugin("user"))
                        .getExtendValue("PLAYER_PAYMENT_GROUP"));

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("channel_id", SkynetCache.get().getChannelId());
        params.put("amount_type", paymentGroup);
        params.put("location", location);

        // Flags 257, a null result class, the location and the caller's handler are passed on to
        // NoticeLoadTask on the ApiClient executor.
        makeRequestInBackground("GET", "ol_notice/getNotice",
                params, 257,
                null, cb, location);
    }

    /**
     * 获取公告内容
     * 
     * @param all
     *            true表示包括不再显示的公告
     */
    List<NoticeContent.Notice> getNoticeContent(boolean all,
            final int location) {
        String noticeContent;
        // Only locations 1 and 2 have a cache key; any other value leaves the content null and
        // yields an empty list.
        if (location == 1) {
            noticeContent = (String) SkynetCache.get().get(
                    "notice_content_before_login");
        } else if (location == 2) {
            noticeContent = (String) SkynetCache.get().get(
                    "notice_content_after_login");
        } else {
            noticeContent = null;
        }

        List<NoticeContent.Notice> notices = null;
        // An empty string is reset to null so that isReady, which only tests for null, reports not
        // ready and the next showNotice fetches again.
        if (TextUtils.isEmpty(noticeContent)) {
            if (location == 1) {
                SkynetCache.get().put(
                        "notice_content_before_login", null);
            } else if (location == 2) {
                SkynetCache.get().put(
                        "notice_content_after_login", null);
            }
            notices = new ArrayList<NoticeContent.Notice>();
        } else {
            try {
                NoticeContent nc = new Gson().fromJson(noticeContent,
                        NoticeContent.class);
                // Working copy: removals happen here while the loops below iterate nc.result.
                notices = new ArrayList<NoticeContent.Notice>(nc.result);
                Map<String, ?> noticeCfg = noticeConfig.getNeverDisplayMap();
                // The key set is copied because removeNotice changes playerConfig, which is the
                // same map getNeverDisplayMap returns.
                for (String noticeId : new ArrayList<String>(noticeCfg.keySet())) {
                    boolean isExistNotice = false;
                    // A stored id that matches a current notice sets that notice's flag and drops
                    // it unless all is true. A stored id with no matching notice is removed from
                    // the in-memory config, and the removal reaches disk only when save runs.
                    for (NoticeContent.Notice n : nc.result) {
                        if (noticeId.equals(n.id)) {
                            n.neverDisplay = noticeConfig.isNeverDisplay(n.id);
                            isExistNotice = true;
                            if (!all && n.neverDisplay) {
                                notices.remove(n);
                            }
                            break;
                        }
                    }
                    if (!isExistNotice) {
                        noticeConfig.removeNotice(noticeId);
                    }
                }
                // 显示次数判断
                for (NoticeContent.Notice n : nc.result) {
                    long noticeTime = noticePrefs.getLong("show_notice_time"
                            + n.id, -1);
                    if ((n.notice_quantity == 1 && noticeTime == new Date()
                            .getTime() / 86400000)
                            || (n.notice_quantity == 3 && noticeTime != -1)) {
                        notices.remove(n);
                    }
                }
            } catch (Exception e) {
                // On any parse or filter error the raw JSON is logged. The result is an empty list
                // if the failure came before the copy, or the partly filtered list otherwise.
                Log.e("NoticePlugin", noticeContent);
                e.printStackTrace();
            }
            if (notices == null) {
                notices = new ArrayList<NoticeContent.Notice>();
            }
        }
        return notices;
    }

    /**
     * Stores true; false removes the id, so the saved map only ever holds true values.
     */
    void putNoticeCfg(String id, boolean neverDisplay) {
        this.noticeConfig.setNeverDisplay(id, neverDisplay);
    }

    void savaNoticeCfg() {
        this.noticeConfig.save();
    }

    /**
     * Ready means the location's cache key is non-null; any location other than 1 or 2 is never
     * ready.
     */
    private boolean isReady(int location) {
        boolean ret = true;
        if (location == 1) {
            ret = SkynetCache.get()
                    .get(
                            "notice_content_before_login") == null ? false
                    : true;
        } else if (location == 2) {
            ret = SkynetCache.get().get(
                    "notice_content_after_login") == null ? false
                    : true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 展示公告
     */
    @Override
    public void showNotice(Boolean isShowAll, int location,
            PluginResultHandler cb) {
        Log.d("NoticePlugin", "showNotice");
        // String.valueOf never returns null, so the equals below is always safe. On the first call
        // lastPlayerId is null, so the cached content for this location is always cleared once,
        // forcing a fresh fetch.
        playerId = String
                .valueOf(((UserInterface) PluginManager
                        .getDefault(null)
                        .findPlugin("user"))
                        .getExtendValue("PID"));
        if (!playerId.equals(lastPlayerId)) {
            lastPlayerId = playerId;
            if (location == 1) {
                SkynetCache.get().put(
                        "notice_content_before_login", null);
            } else if (location == 2) {
                SkynetCache.get().put(
                        "notice_content_after_login", null);
            }
        }

        // Branch order: fetch when nothing is cached, queue while a fetch runs, cancel when the
        // filtered list is empty, otherwise show. The fetch callback re-enters with the same
        // arguments.
        if ((!isReady(location)) && (!loadingNotice)) {
            loadNotice(location, new PluginResultHandler() {
                @Override
                public void onHandlePluginResult(PluginResult result) {
                    showNotice(isShowAll, location, cb);
                }
            });
        } else if (loadingNotice) {
            // While a fetch is running the call is deferred until it ends.
            invoker.invokeLater(this.getClass(), this, "showNotice",
                    new Class<?>[] { Boolean.class, int.class, PluginResultHandler.class },
                    new Object[] { isShowAll, location, cb });
        } else if (getNoticeContent(isShowAll, location).size() == 0
                && !isShowAll) {
            if (cb != null) {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
            }
        } else {
            long delayTime = 0;
            if (!isShowAll) {
                delayTime = getDelayedTime();
            }
            // The dialog is built on the main handler's thread: showContent has to come before
            // show so the pager has pages, and event 1111 is reported after show.
            sMainHandler.postDelayed(new Runnable() {
                public final void run() {
                    Context ctx;
                    // Prefers the Context from event 8197 and otherwise uses the current activity.
                    // The field stays set after later calls until its activity finishes.
                    if (messageContext instanceof Activity
                            && ((Activity) messageContext).isFinishing()) {
                        messageContext = null;
                    }
                    if (messageContext != null) {
                        ctx = messageContext;
                    } else {
                        // If no usable messageContext remains, the dialog is attached to whatever
                        // SkynetCache reports as the current activity.
                        ctx = SkynetCache.get().getCurrentActivity();
                    }
                    NoticeDialog dialog = new NoticeDialog(ctx, cb);
                    dialog.showContent(isShowAll, location);
                    dialog.show();
                    DsStateAPI.onActionReportEvent(1111);
                }
            }, delayTime);
        }
    }

    /**
     * "delayedNotice" is read as seconds, so "3" gives 3000 ms. A missing or non-numeric value
     * makes parseLong throw, and the 5000 ms default is kept.
     */
    private long getDelayedTime() {
        String delayNoticeTime = configManager.getValue("delayedNotice");
        long delayedTime = 5000L;
        try {
            delayedTime = Long.parseLong(delayNoticeTime) * 1000;
        } catch (Exception e) {
        }
        return delayedTime;
    }

    public void makeRequestInBackground(String method, String url,
            HashMap<String, ?> parameters, int flags, Class<?> rClass,
            final PluginResultHandler cb, final int location) {
        ApiClient.getExecutor().execute(
                new NoticeLoadTask(this, url, flags, parameters, rClass,
                        location, cb));
    }

    /**
     * Assigned in the constructor; it points to the same preference file NoticeDialog writes.
     */
    private SharedPreferences noticePrefs;

    /**
     * 文件Utils类
     * 
     */
    static final class FileStore {
        /**
         * 把一个对象转换成文件写到磁盘
         */
        public static boolean writeToFile(Object obj, File file) {
            // Uses Java serialization, so obj and its contents must be Serializable. Returns true
            // only when writeObject finished; errors while closing the streams are ignored.
            ObjectOutputStream oos = null;
            FileOutputStream fos = null;
            boolean flag = false;
            try {
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);

                oos.writeObject(obj);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oos != null)
                        oos.close();
                    if (fos != null)
                        fos.close();
                } catch (Exception e) {
                }
            }

            return flag;
        }

        /**
         * 从一个文件读取对象
         */
        public static Object readFromFile(File file) {
            // Returns null on any failure, including a file that does not exist yet, and logs only
            // a warning.
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            Object obj = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                obj = ois.readObject();
            } catch (Exception foe) {
                Log.w("NoticePlugin", "doesn't find file notice_cfg");
            } finally {
                try {
                    if (ois != null)
                        ois.close();
                    if (fis != null)
                        fis.close();
                } catch (Exception e) {
                }
            }
            return obj;
        }
    }

    /**
     * 读取公告配置的类
     * 
     * 
     */
    final class NoticeConfigCache {

        private final String fileName = "notice_cfg";

        /**
         * Maps player id to that player's notice-id-to-true map, which is the object graph written
         * to notice_cfg.
         */
        private Map<String, Map<String, Boolean>> configByPlayer;

        /**
         * The current player's map. The getters and setters below work on this object, and save
         * puts it back under the current player id.
         */
        private Map<String, Boolean> playerConfig;

        private File configFile;

        @SuppressWarnings("unchecked")
        public NoticeConfigCache(Context ctx) {
            // Resolves notice_cfg inside the app's private files directory.
            configFile = ctx.getFileStreamPath(fileName);
            Object r = FileStore.readFromFile(configFile);

            // read config from file
            configByPlayer = r != null ? (Map<String, Map<String, Boolean>>) r
                    : new HashMap<String, Map<String, Boolean>>();
            // match config of current player
            playerId = String
                    .valueOf(((UserInterface) PluginManager
                            .getDefault(null)
                            .findPlugin("user"))
                            .getExtendValue("PID"));
            playerConfig = configByPlayer.get(playerId);
            // init when first use
            if (playerConfig == null) {
                playerConfig = new HashMap<String, Boolean>();
            }
        }

        @SuppressWarnings("unchecked")
        private Map<String, Map<String, Boolean>> readConfig() {
            // Same read as in the constructor: the file's map, or an empty map when the file is
            // absent or unreadable.
            Object r = FileStore.readFromFile(configFile);
            return r != null ? (Map<String, Map<String, Boolean>>) r
                    : new HashMap<String, Map<String, Boolean>>();
        }

        final void setNeverDisplay(String noticeId, boolean b) {
            if (b) {
                playerConfig.put(noticeId, b);
            } else {
                playerConfig.remove(noticeId);
            }
        }

        final boolean save() {
            // Puts the working map under the current player id, then writes the whole map for
            // every player; returns whether the write completed.
            configByPlayer.put(playerId, playerConfig);
            return FileStore.writeToFile(configByPlayer, configFile);
        }

        final boolean isNeverDisplay(String id) {
            return playerConfig.get(id);
        }

        final void removeNotice(String id) {
            playerConfig.remove(id);
        }

        final Map<String, ?> getNeverDisplayMap() {
            // Reloads the working map for the current player id, so a player change since the last
            // call switches which flags are used. A newly created empty map only enters
            // configByPlayer when save runs.
            LogUtil.e(TAG, "playerId:" + playerId);
            playerConfig = configByPlayer.get(playerId);
            // init when first use
            if (playerConfig == null) {
                playerConfig = new HashMap<String, Boolean>();
            }
            return playerConfig;
        }
    }
}
