/*
 * Describes one leaderboard: its formatter, icon, IDs, default flag, display order and title.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class Leaderboard extends InternalMarker {
    public String formatter;
    public String icon_url;
    public String id;
    public String identifier;
    public boolean is_default;
    public int order;
    public String title;
}
