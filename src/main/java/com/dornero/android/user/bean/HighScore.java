/*
 * A score entry with its rank, player and leaderboard, which can be converted into the plugin's
 * smaller ScoreRecord.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.InternalMarker;
import com.dornero.android.user.impl.UserPlugin;

public class HighScore extends InternalMarker {
	public String date;
	public float score;
	public String score_text;
	public int rank;
	public Player player;
	public Leaderboard leaderboard;

	/**
	 * Copies score and rank, then maps the player's avatar_url, nickname and id into openId,
	 * secret and token. Without a player those three become empty strings instead of null.
	 */
	public UserPlugin.ScoreRecord toLiteScore() {
		UserPlugin.ScoreRecord score = new UserPlugin.ScoreRecord();
		score.score = this.score;
		score.rank = this.rank;
		
		if (player != null) {
			score.openId = this.player.avatar_url;
			score.secret = this.player.nickname;
			score.token = this.player.id;
		} else {
			score.openId = "";
			score.secret = "";
			score.token = "";
		}

		return score;
	}
}
