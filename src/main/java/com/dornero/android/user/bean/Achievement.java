/*
 * Plain data holder for one achievement: its texts, icon, point value, hidden flag, identifier and
 * owning game.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

import java.util.Date;

public final class Achievement extends InternalMarker {

	public Date created;
	public String earned_desc;
	public String icon_url;
	public String id;
	public String pre_earned_desc;
	public String title;
	public Game game;
	public boolean is_hidden;
	public int points;
	public String identifier;
}
