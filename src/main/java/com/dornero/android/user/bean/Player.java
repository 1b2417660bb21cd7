/*
 * Profile and stats of one player, with counts of achievements, followers, games and friends and
 * flags for friendship and password. HighScore.toLiteScore reads its avatar_url, nickname and id.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;

public final class Player extends InternalMarker {

	public String avatar_url;
	public String email;
	public String nickname;
	public String id;
	public int level;
	public String message;
	public String last_game;
	public String phone;
	public int points;
	public long created;
	public boolean is_new_comer;
	public int gender;
	public String nick_name;
	public int coins;
	public int total_achivements;
	public int total_followers;
	public int total_games;
	public int total_friends;
	public boolean is_friend;
	public boolean has_password;
}
