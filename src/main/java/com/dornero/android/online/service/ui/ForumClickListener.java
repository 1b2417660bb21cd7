/*
 * Click handler that sends message 8193 with the panel's activity through the shared
 * MessageDispatcher and then reports event 3013. A click is dropped when it comes within 500 ms of
 * the last accepted click on any listener that shares CustomerServicePanel.lastCheckTime.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.MessageDispatcher;

final class ForumClickListener
		implements View.OnClickListener
{
	final CustomerServicePanel owner;

	ForumClickListener(CustomerServicePanel customerservicepanel) {
		owner = customerservicepanel;
	}

	public final void onClick(View view){
		long lCurTime = System.currentTimeMillis();
		if (lCurTime - CustomerServicePanel.lastCheckTime >= 500L) {
			CustomerServicePanel.lastCheckTime = lCurTime;
		}
		else{
			return;
		}
		
		// The timestamp is already updated at this point, so a click while forum_url is empty
		// still blocks the next 500 ms.
		if ( SkynetCache.get().getConfig("forum_url").equals( "" ) ){
			Log.e( owner.tag, "forum_url is empty" );
			return;
		}
		
		Message msg = new Message();
		msg.what = 8193;
		msg.obj = (Activity)owner.getContext();
		MessageDispatcher.getInstance().sendMessage(msg);
		DsStateAPI.onActionReportEvent( Integer.valueOf(3013) );
	}
}
