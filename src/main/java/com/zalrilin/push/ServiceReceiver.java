/*
 * Turns the alarm broadcasts scheduled by ServiceCommon into status-bar notifications. onReceive
 * picks the notification by action: fixed texts for the next-day and offline reminders, and, for
 * the event actions, text chosen by the season ServiceCommon stored under that action. checkServer
 * fetches a JSON array of PushInfo from a URL and posts only entries newer than the saved
 * "push_last_time". It then saves the newest time and re-arms itself through
 * ServiceCommon.startAlarm. setNotiType filters each message by app version code and posts it.
 */
package com.zalrilin.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.pelmebex.sanguo15.R;
import com.zalrilin.fytx.UnionCommon;

public class ServiceReceiver extends BroadcastReceiver {

    private void initConfig(final Context context) {
    }
	
  /**
  * 远程推送网址
  */
  private String getPushUrl(final Context context) {
    return Common.getNoticePushUrl();
  }
	

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is the string ServiceCommon set when scheduling, compared against its
		// constants.
		String action = intent.getAction();
		Log.e("ServiceReceiver","_________开始" + action);
		Log.i("ALARM", "onReceive=" + action);
		// "11" is the next-day reminder. "12" and "13" format push_getReward with the day count 2
		// or 4.
		if (action.equals(ServiceCommon.NEXT_DAY_PUSH)) {
			//第二天推送
			setNotiType(context,new PushInfo(context.getString(R.string.push_tip), context.getString(R.string.push_lottry)) );
		} else if (action.equals(ServiceCommon.TWO_DAY_OFFLINE_PUSH)) {
			//两天的推送
			setNotiType(context,new PushInfo(1, UnionCommon.GameName, String.format(context
				.getString(R.string.push_getReward), 2)));
		}else if (action.equals(ServiceCommon.FOUR_DAY_OFFLINE_PUSH)){
			//四天的推送
			setNotiType(context,new PushInfo(2, UnionCommon.GameName, String.format(context
					.getString(R.string.push_getReward), 4)));
		}else if(action.equals(ServiceCommon.PUSH_ACTIVITY_1)){
			// Each event action passes its own id, so pushActivity can read the season stored for
			// it.
			pushActivity(context,ServiceCommon.PUSH_ACTIVITY_1);
		}else if(action.equals(ServiceCommon.PUSH_ACTIVITY_2)){
			pushActivity(context, ServiceCommon.PUSH_ACTIVITY_2);
		}else if(action.equals(ServiceCommon.PUSH_ACTIVITY_3)){
			pushActivity(context, ServiceCommon.PUSH_ACTIVITY_3);
		}else if(action.equals(ServiceCommon.PUSH_ACTIVITY_4)){
			pushActivity(context, ServiceCommon.PUSH_ACTIVITY_4);
		}else if(action.equals(ServiceCommon.PUSH_ACTIVITY_5)){
			pushActivity(context, ServiceCommon.PUSH_ACTIVITY_5);
		}else if(action.equals(ServiceCommon.PUSH_ACTIVITY_6)){
			pushActivity(context, ServiceCommon.PUSH_ACTIVITY_6);
		}else if(action.equals(ServiceCommon.PUSH_ACTIVITY_7)){
			pushActivity(context, ServiceCommon.PUSH_ACTIVITY_7);
		}else {
			// Any other action, including the numeric ones set by startAlarm, is only logged.
			Log.i("ALARM", "网络推送=" + action);
		}
	}
	
	
	
	/**
	 * 做活动的推送
	 * @param context
	 * @param pushId
	 */
	private void pushActivity(Context context,String pushId){
		// serverName and "season"+pushId are written by ServiceCommon.nextSevenDayPush. A missing
		// season gives -1, which matches no case.
		String serverName = PreferenceManager.getInstance(context).getString("serverName", "");
		int season = PreferenceManager.getInstance(context).getInt("season"+pushId, -1);
		Log.e("GANG","季节:"+season+" pushId:"+pushId);
		// Season 0 posts two notifications, seasons 1 and 3 post one each, and season 2 or -1
		// posts nothing. Integer.parseInt turns "14" into 14.
		switch (season) {
		case 0:
			setNotiType(context,new PushInfo(Integer.parseInt(pushId), UnionCommon.GameName,
					String.format(context.getString(R.string.push_pour2),serverName)));
			setNotiType(context,new PushInfo(Integer.parseInt(pushId), UnionCommon.GameName,
					String.format(context.getString(R.string.push_king3),serverName)));
			break;
		case 1:
			setNotiType(context,new PushInfo(Integer.parseInt(pushId), UnionCommon.GameName, 
					String.format(context.getString(R.string.push_mine4), serverName)));
			break;
		case 3:
			setNotiType(context,new PushInfo(Integer.parseInt(pushId), UnionCommon.GameName, 
					String.format(context.getString(R.string.push_qunyinghui5), serverName)));
			break;

		default:
			break;
		}
	}

	private void checkServer(Context context, String action) {
		Log.i("checkServer", "调用checkServer()");
		String url = getPushUrl(context);
		Log.i("checkServer", "调用checkServer()" + url);
		// A null URL or one shorter than 5 characters returns without re-arming any alarm.
		if (url != null && url.length() >= 5) {
			GetHttp getHttp = new GetHttp(url);
			getHttp.setUserAgent("");
			getHttp.GetWeb();
			int state = getHttp.getState();
			String Result = getHttp.getResult();
			Log.i("checkServer", "Result=" + Result);
			// A non-200 reply retries in 90 s with action 4, and startAlarm stretches that to 20
			// minutes when offline.
			if (state != 200) {
				ServiceCommon.startAlarm(context, 1000 * 90, 4);
			} else {
				Gson gson = new Gson();
				PushInfo[] pushInfo = null;
				try {
					// Any parse exception leaves pushInfo null, which takes the one-hour retry
					// below.
					pushInfo = gson.fromJson(Result, PushInfo[].class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (pushInfo == null) {
					Log.i("checkServer", "pushInfo == null");
					// startAlarm turns a delay of 0 into one hour.
					ServiceCommon.startAlarm(context, 1000 * 0, 5);
				} else {
					long lastPushTime = Long.parseLong(ServiceCommon
							.getServiceInfo(context, "push_last_time", "0"));
					Log.i("ALARM", "最后收信时间" + lastPushTime + "================"
							+ context.toString());
					// Fourteen days is 1,209,600,000 ms. An older or missing marker is raised to
					// that limit, so at most two weeks of backlog is posted.
					if (lastPushTime < ServiceCommon.Now() - 1000l * 3600l * 24l * 14) {// 最多回溯两周
						lastPushTime = ServiceCommon.Now() - 1000l * 3600l * 24l * 14;
					}
					Log.i("ALARM", "最后收信时间"
							+ ServiceCommon.CTime(lastPushTime, "yyyy-MM-dd HH:mm:ss"));
					long newPushTime = 0;
					for (int i = 0; i < pushInfo.length; i++) {
						// Only entries strictly newer than the marker are posted, compared in the
						// same milliseconds as ServiceCommon.Now. The newest posted time is kept
						// so the next poll skips these entries.
						if (pushInfo[i].getTime() > lastPushTime) {
							// 发布通告
							setNotiType(context, pushInfo[i]);
							if (newPushTime < pushInfo[i].getTime())
								newPushTime = pushInfo[i].getTime();
						}
					}
					// The marker is written only when something new was posted.
					if (newPushTime > 0) {
						ServiceCommon.WriterServiceInfo(context, "push_last_time",
								String.valueOf(newPushTime));
						Log.i("ALARM", "保存收信时间"
								+ ServiceCommon.CTime(newPushTime, "yyyy-MM-dd HH:mm:ss"));
					}
					// The next poll is in one hour, because startAlarm turns 0 into delayMillis.
					ServiceCommon.startAlarm(context, 1000 * 0, 6);
				}
			}

		}

	}

	public void setNotiType(Context context, PushInfo pushInfo) {
		if (pushInfo != null) {
			Log.i("ALARM", "setNotiType=" + pushInfo.getTitle() + "/" + pushInfo.getMessage());
			// A null or empty version list means the message is shown to every build.
			int VercodesA[] = pushInfo.getVersions();
			Log.i("ALARM", "VercodesA=" + (VercodesA != null));
			if (VercodesA != null && VercodesA.length > 0) {
				boolean isVercode = false;
				int versionCode = 0;
				try {
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
					// If the package lookup fails, versionCode stays 0 and matches only a listed
					// 0.
					versionCode = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				for (int vc : VercodesA) {
					if (versionCode == vc) {
						isVercode = true;
						break;
					}
				}
				if (!isVercode)
					return;
			}
			Log.i("ALARM", "准备谈推送通知");
			NotificationManager myNotiManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notifyIntent;
			try {
				// A URL opens in a browsable VIEW intent; otherwise the game's entry activity is
				// loaded by class name. Any exception here posts nothing.
				if (pushInfo.getUrl() != null) {
					notifyIntent = new Intent();
					notifyIntent.setAction(Intent.ACTION_VIEW);
					notifyIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					notifyIntent.setData(Uri.parse(pushInfo.getUrl()));
					Log.i("ALARM", "打开网址=" + pushInfo.getUrl());
				} else {
					Log.i("ALARM", "打开风云天下");
					notifyIntent = new Intent(context, Class.forName("com.zalrilin.fytx.WelcomeView"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// NEW_TASK is required because a receiver's Context is not an activity.
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果Task栈不存在activity，就会为它创建一个附属Task标记
			PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
			Notification myNoti = new Notification();
			myNoti.tickerText = pushInfo.getMessage();
			int iconId = R.drawable.icon;
			if (pushInfo.getTitle().equals(context.getString(R.string.push_tip)))
				iconId = R.drawable.mmface;
			myNoti.icon = iconId;
			myNoti.flags = Notification.FLAG_AUTO_CANCEL;
			myNoti.setLatestEventInfo(context, pushInfo.getTitle(),
					pushInfo.getMessage(), appIntent);

			// Sound is opt-in; the preference defaults to false.
			if (PreferenceManager.getInstance(context).getBoolean("push_node_1", false))
				myNoti.defaults = Notification.DEFAULT_SOUND;// 声音提示
			
			// Notifying with an id already shown replaces that notification instead of adding one.
			myNotiManager.notify(pushInfo.getId(), myNoti);
			
			
		}
	}
}
