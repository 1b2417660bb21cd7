/*
 * Describes one game: IDs, names, description, icon, player count and release date held as a long.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public class Game extends InternalMarker {
    public String id;
    public String abbreviated_name;
    public String bundle_id;
    public String description;
    public String name;
    public String icon_url;
    public int player_count;
    public long release_date;
}
