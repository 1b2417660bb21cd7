/*
 * Describes one achievement a game defines: its points, title, the texts shown before and after it
 * is earned, icon, hidden flag and creation time.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

import java.util.Date;

public final class Achievement extends InternalMarker {
    public String id;
    public Game game;
    public int points;
    public String title;
    public String earned_desc;
    public String pre_earned_desc;
    public String icon_url;
    public boolean is_hidden;
    public Date created;
    public String identifier;
}
