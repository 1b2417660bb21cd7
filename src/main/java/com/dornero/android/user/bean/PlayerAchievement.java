/*
 * Links a player to an achievement with a completion percentage and created and updated times.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

import java.util.Date;

public class PlayerAchievement extends InternalMarker {

	public float percentage;
	public Date updated;
	public Date created;
	public Player player;
	public Achievement achievement;

}
