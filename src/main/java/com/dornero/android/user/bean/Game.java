/*
 * Plain data holder for a game's ids, names, description, icon URL, release date and player count.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class Game extends InternalMarker {
	public String id;
	public String abbreviated_name;
	public String bundle_id;
	public String name;
	public String description;
	public String icon_url;
	public long release_date;
	public int player_count;
}
