/*
 * Relays an achievement upload's result to an optional delegate and, on success, marks each sent
 * identifier as posted in the offline store. Failures only reach the delegate, so the rows stay
 * unposted for a later sync.
 */
package com.dornero.android.user.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

import java.util.List;

/**
 * Callback used by ASYNC posting of achievements
 */
final class AchievementPostCallback implements ResponseCallback {
	
    private List identifiers;

    private ResponseCallback delegate;
    
    private OfflineStore owner;
    
    public AchievementPostCallback(OfflineStore outter, 
    		ResponseCallback delegate, List identifiers) {
    	this.owner = outter; 	
        this.delegate = delegate;
        this.identifiers = identifiers;
    }
    
    @Override
    public void onSuccess(Object result) {
    	if (delegate != null) {
            delegate.onSuccess(result);
    	}
        // Marks rows under the signed-in account's player id as read at callback time, not the id
        // the achievements were loaded for. Each list element must be a String.
        for (String achievement : (List<String>)identifiers) {
        	owner.markAchievementPosted(UserPlugin.getInstance().getAccount().player.id, achievement);
        }
    }

    @Override
    public void onFail(ServerError error) {
        if (delegate != null) {
            delegate.onFail(error);
        }
    }
    
}
