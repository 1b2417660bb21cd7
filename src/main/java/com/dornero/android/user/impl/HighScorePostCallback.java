/*
 * On a successful high-score upload, marks every sent leaderboard identifier as posted for the
 * given player. Failure does nothing, so those scores stay unposted and the next sync sends them
 * again.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.bean.Player;

import java.util.List;

/**
 * Response call back to mark scores as posted
 */
final class HighScorePostCallback implements ResponseCallback {
	
    private List<String> identifiers;

    private Player player;

    private OfflineStore owner;
    
    public HighScorePostCallback(OfflineStore owner, Player player, List<String> identifiers) {
    	this.owner = owner;
    	this.player = player;
    	this.identifiers = identifiers;
    }
    
    @Override
    public void onSuccess(Object result) {
    	// A null player means nothing is marked. syncHighScores passes null when no account is
    	// signed in.
    	if (player != null) {
    		for (String identifier : identifiers) {
    			owner.markHighScorePosted(player.id, identifier);
    		}
        }
    }

    @Override
    public void onFail(ServerError error) {
    }
    
}
