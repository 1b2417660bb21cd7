/*
 * Process-wide singleton that loads the float configuration once and schedules showing the
 * floating layer through a main-looper handler. show posts message 1, carrying the activity in a
 * parameter map, after the configured delay, and leaves the actual work to FloatLayerHandler. hide
 * posts a removal task to the activity's UI thread. attach connects a view's close callback to
 * CloseListener. scheduleTimer can start, for each activity class, a Timer running
 * OrientationTask, which reposts message 1 when the orientation changes.
 */
package com.dornero.android.floatlayer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Timer;

import com.dornero.android.floatlayer.config.FloatConfig;
import com.dornero.android.floatlayer.impl.ConfigLoader;

public final class FloatLayerManager {

    /** 浮层ID */
    int viewId = 999;
    /** 定时器任务计时器 */
    private Timer timer;
    /** 识别计时间隔ms */
    private final int interval = 300000;
    /** 定时器缓存（按Activity类名） */
    private HashMap<String, Object> timers = new HashMap<>();
    /** 上下文 */
    private Context context;
    /** 单例 */
    private static FloatLayerManager instance;
    /** 配置对象 */
    FloatConfig config;

    /** 当前浮层是否为显示状态 */
    boolean visible;
    /** 上一次屏幕方向 */
    int lastOrientation;
    /** 消息处理器 */
    Handler handler = new FloatLayerHandler(this, Looper.getMainLooper());

    private FloatLayerManager(Context context) {
        // Config is read only here. The note in show says it may be null when the config file does
        // not exist.
        ConfigLoader loader = new ConfigLoader(context);
        this.config = loader.load();
        this.context = context;
    }

    /**
     * The context from the first call builds the instance. Contexts passed in later calls are
     * ignored.
     */
    public static FloatLayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatLayerManager(context);
        }
        return instance;
    }

    public final void attach(Activity activity, FloatLayerView view) {
        // The listener keeps this activity, which it uses for plugin lookup and for the login
        // toast.
        view.setOnCloseListener(new CloseListener(this, activity));
    }

    private void scheduleTimer(HashMap<String, Object> params, long delay, long period) {
        Activity activity = (Activity) params.get("activity");
        if (activity != null) {
            String key = activity.getClass().getName();
            // At most one Timer is kept per activity class name, and a repeat call for the same
            // class does nothing. The timer field always points to the most recently created
            // Timer.
            if (!timers.containsKey(key)) {
                timer = new Timer();
                OrientationTask orientationTask = new OrientationTask(this, params, activity);
                // The task first runs after delay ms and then every period ms on the Timer's own
                // thread.
                timer.schedule(orientationTask, delay, period);
                timers.put(key, timer);
            }
        }
    }

    /** 在某个界面展示浮层 */
    public final void show(Activity activity, boolean manual) {
        Log.i("float", "show");
        //config可能为null(当配置文件不存在时候，在下面进行判断);
        //判断。如果配置文件不存在直接返回，接下来的函数全部不执行
        if (config != null && (config.isAutoShow() || manual)) {
            // While a message 1 is still pending, further show calls are dropped, so several calls
            // within the delay produce only one message.
            if (!handler.hasMessages(1)) {
                // Handler 机制接收定时信息
                HashMap<String, Object> params = new HashMap<>();
                params.put("activity", activity);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = params;
                // The delay is in milliseconds. With 0, the message is handled on the next pass of
                // the main loop.
                long delay = config.getDelay();

                handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    public final void hide(Activity activity) {
        // Removal runs on the activity's UI thread, whichever thread calls hide.
        activity.runOnUiThread(new RemoveFloatViewTask(this, activity));
    }
}
