/*
 * Handler that drives a PlayTimeTracker on the looper it is given. Each tick message adds 4 to the
 * tracker's played time and reschedules itself 4000 ms later. Every second tick also sends a save
 * message, which writes the played time to default shared preferences under played_time.
 */
package com.ixlavik.android.frame.sms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

final class ClockHandler extends Handler
{
    ClockHandler(PlayTimeTracker playtimetracker, Looper looper)
    {
        super(looper);
        tracker = playtimetracker;
    }

    // 1: tick every 4 seconds, 2: persist the played time
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                tracker.playedTime += 4L;
                long l = tracker.playedTime - tracker.startTime;
                // Elapsed time grows by 4 per tick from startTime, so a save fires on every second
                // tick: startTime 100 and playedTime 108 gives 8, and 8 % 8 is 0, so it saves; 104
                // gives 4, so it does not.
                if (0L == l % 8L)
                {
                    sendEmptyMessage(2);
                }
                sendEmptyMessageDelayed(1, 4000L);
                return;
            case 2:
                android.content.SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(tracker.context);
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong("played_time", tracker.playedTime);
                // commit writes synchronously, which blocks this handler's thread rather than the
                // UI thread.
                editor.commit();
                return;
            default:
                break;
        }
    }

    final PlayTimeTracker tracker;
}
