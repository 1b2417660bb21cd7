/*
 * Process-wide singleton that counts played time. On creation it restores the last value from
 * default shared preferences, and then a ClockHandler on its own HandlerThread advances it. start
 * must be called to begin counting, and only the first call creates the thread. The handler reads
 * and writes context, startTime and playedTime directly, which is why those fields are
 * package-private.
 */
package com.ixlavik.android.frame.sms;

import android.content.Context;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.privebex.android.payment.frame.PaymentPlugin;

public final class PlayTimeTracker
{
    private static PlayTimeTracker instance;
    final long startTime;
    Context context;
    long playedTime;
    private boolean started;
    private static final int MSG_TICK = 1;
    private static final int MSG_SAVE = 2;

    private PlayTimeTracker()
    {
        playedTime = 0L;
        started = false;
        PaymentPlugin paymentplugin = PaymentPlugin.getInstance();
        context = paymentplugin.getApplicationContext();
        playedTime = loadPlayedTime();
        // startTime keeps the restored value, so the handler measures its save interval from where
        // this run began.
        startTime = playedTime;
    }

    public static PlayTimeTracker getInstance()
    {
        // The instance is created lazily on the first call and reused afterwards.
        if (instance == null)
        {
            instance = new PlayTimeTracker();
        }

        return instance;
    }

    public final void start()
    {
        if (!started)
        {
            started = true;
            HandlerThread handlerthread = new HandlerThread("clock_thread");
            handlerthread.start();
            ClockHandler clockhandler = new ClockHandler(this, handlerthread.getLooper());
            // The first tick lands 4 seconds after start, and the handler keeps rescheduling
            // itself from then on.
            clockhandler.sendEmptyMessageDelayed(MSG_TICK, 4000L);
        }
    }

    private void savePlayedTime()
    {
        android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("played_time", playedTime);
        editor.commit();
    }

    final long getPlayedTime()
    {
        return playedTime;
    }

    /**
     * Returns 0 when nothing is stored, so counting starts from zero the first time.
     */
    private long loadPlayedTime()
    {
        android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedpreferences.getLong("played_time", 0L);
    }
}
