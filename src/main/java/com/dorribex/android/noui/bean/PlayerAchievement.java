/*
 * Links a player to an achievement, with creation and update times and a completion percentage.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

import java.util.Date;

public class PlayerAchievement extends InternalMarker {
    public Achievement achievement;
    public Date created;
    public Date updated;
    public Player player;
    public float percentage;
}
