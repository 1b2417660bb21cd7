/*
 * Plain data holder for a leaderboard's title, ids, icon, sort order, formatter and default flag.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public class Leaderboard extends InternalMarker {
	public int order;
	public String formatter;
	public String title;
	public String id;
	public String icon_url;
	public String identifier;
	public boolean is_default;
}
