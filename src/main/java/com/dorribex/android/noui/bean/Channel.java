/*
 * Per-channel switches for which screens and features to show, plus three key strings that name
 * channel and launch values.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public final class Channel extends InternalMarker {
    /**
     * These constants are key names, not values, used to store or look up the channel ID,
     * first-launch and from-game-center entries.
     */
    public static final String GAME_CENTER_CHANNEL_ID = "gc_channel_id";
    public static final String IS_FIRST_LAUNCH = "is_game_first_launch";
    public static final String IS_FROME_GC = "is_from_gc";

    public boolean show_game_tab;
    public boolean show_install;
    public boolean show_login;
    public boolean show_other_toast;
    public boolean enable_coin_payment;
}
