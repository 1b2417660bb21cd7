/*
 * Profile and counters for one player: contact details, password and newcomer flags, points,
 * level, coins, social totals, gender, avatar and message.
 */
package com.dorribex.android.noui.bean;

import com.s1.lib.internal.InternalMarker;

public final class Player extends InternalMarker {
    public String id;
    public long created;
    public String email;
    public boolean has_password;
    public String phone;
    public boolean is_new_comer;
    public int points;
    public int level;
    public int coins;
    public String last_game;
    public int total_friends;
    public int total_followers;
    public int total_games;
    public int total_achivements;
    public boolean is_friend;
    public int gender;
    public String avatar_url;
    public String message;
    /**
     * Two nickname fields exist; AuthenticationStatusTask reads nick_name first and falls back to
     * nickname only when nick_name is null.
     */
    public String nick_name;
    public String nickname;
}
