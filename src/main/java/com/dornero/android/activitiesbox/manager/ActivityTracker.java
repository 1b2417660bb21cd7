/*
 * Builds pipe-separated event strings for activity-box analytics and sends them through
 * DsStateV2API.MutableFlow, but only when that class can be loaded. One lazily created shared
 * instance holds gid and uid, read from storage keys act_gid and act_uid, plus channelId and udid
 * from SkynetCache. Before each event the two stored ids are reread if either is still empty.
 * Every string starts with 'MutableFlow|BaibaoBox|<event>|' and ends with the current Unix time in
 * seconds.
 */
package com.dornero.android.activitiesbox.manager;

import android.text.TextUtils;

import com.dsstate.v2.DsStateV2API;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;

import java.util.LinkedHashMap;

public class ActivityTracker {

    /**
     * Monitor for the double-checked creation in getInstance; a zero-length array serves as a
     * cheap lock object.
     */
    private static byte[] LOCK = new byte[0];
    private static ActivityTracker INSTANCE = null;

    private String gid = "";
    private String uid = "";
    private String channelId = "";
    private String udid = "";

    /**
     * gid and uid may still be empty here, and ensureIds retries them later, while channelId and
     * udid are read only once, in this constructor.
     */
    public ActivityTracker() {
        this.gid = StorageUtil.getString("act_gid");
        this.uid = StorageUtil.getString("act_uid");
        channelId = SkynetCache.get().getChannelId();
        udid = SkynetCache.get().getNewUDID();
    }

    public static ActivityTracker getInstance() {
        // INSTANCE is checked once without the lock and again inside it, so two threads racing
        // here create only one tracker.
        if (INSTANCE == null) {
            Object locks = LOCK;
            synchronized (locks) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityTracker();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Field order differs from the other events: the caller's time and gameid come before gid, and
     * uid is not included.
     */
    private void trackShowEntrance(long time, String position, String gameid) {
        this.ensureIds();
        StringBuilder builder = new StringBuilder();
        builder.append("MutableFlow|BaibaoBox|showActivityEntrance|");
        builder.append(time);
        builder.append("|").append(position);
        builder.append("|").append(gameid);
        builder.append("|").append(this.gid);
        builder.append("|").append(this.channelId);
        builder.append("|").append(this.udid);
        builder.append("|").append(System.currentTimeMillis() / 1000L);
        this.track(builder.toString());
    }

    private void ensureIds() {
        // Both ids are reread when either is empty, so ids stored after the tracker was built are
        // picked up on the next event.
        if (TextUtils.isEmpty(this.gid) || TextUtils.isEmpty(this.uid)) {
            this.gid = StorageUtil.getString("act_gid");
            this.uid = StorageUtil.getString("act_uid");
        }

    }

    /**
     * Example: position 'home' gives
     * 'MutableFlow|BaibaoBox|showActivityView|home|<gid>|<channelId>|<uid>|<udid>|<seconds>'.
     */
    public final void trackShowView(String position) {
        this.ensureIds();
        StringBuilder builder = new StringBuilder();
        builder.append("MutableFlow|BaibaoBox|showActivityView|");
        builder.append(position);
        builder.append("|").append(this.gid);
        builder.append("|").append(this.channelId);
        builder.append("|").append(this.uid);
        builder.append("|").append(this.udid);
        builder.append("|").append(System.currentTimeMillis() / 1000L);
        this.track(builder.toString());
    }

    /**
     * joinEvent goes after udid, just before the timestamp.
     */
    public final void trackJoinEvent(String eventId, int joinEvent) {
        this.ensureIds();
        StringBuilder builder = new StringBuilder();
        builder.append("MutableFlow|BaibaoBox|joinEvent|");
        builder.append(eventId);
        builder.append("|").append(this.gid);
        builder.append("|").append(this.channelId);
        builder.append("|").append(this.uid);
        builder.append("|").append(this.udid);
        builder.append("|").append(joinEvent);
        builder.append("|").append(System.currentTimeMillis() / 1000L);
        this.track(builder.toString());
    }

    /**
     * Uses the same joinEvent tag as trackJoinEvent but a longer layout: eventId and event, then
     * the four ids, then actId, action and mode.
     */
    private void trackJoinEventDetail(String actId, String eventId, String event, String action, String mode) {
        this.ensureIds();
        StringBuilder builder = new StringBuilder();
        builder.append("MutableFlow|BaibaoBox|joinEvent|");
        builder.append(eventId);
        builder.append("|").append(event);
        builder.append("|").append(this.gid);
        builder.append("|").append(this.channelId);
        builder.append("|").append(this.uid);
        builder.append("|").append(this.udid);
        builder.append("|").append(actId);
        builder.append("|").append(action);
        builder.append("|").append(mode);
        builder.append("|").append(System.currentTimeMillis() / 1000L);
        this.track(builder.toString());
    }

    private void track(String key) {
        // When the DsState class can't be loaded, the event is dropped with no log.
        if (isDsStateAvailable()) {
            // The whole event string is sent under the single key KEY.
            LinkedHashMap<String, Object> map = new LinkedHashMap();
            map.put("KEY", key);
            LogUtil.i("Activity_h5_DstrackV2Proxy", key);
            DsStateV2API.MutableFlow(map);
        }
    }

    // The DsState SDK is optional at runtime
    private static boolean isDsStateAvailable() {
        try {
            // Passing false loads the class without running its static initializers. Any
            // Throwable, including NoClassDefFoundError, counts as unavailable, and the check runs
            // again for every event.
            Class.forName("com.dsstate.v2.DsStateV2API", false, ActivityTracker.class.getClassLoader());
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
