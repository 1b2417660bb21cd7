/*
 * Schedules and cancels the game's local push reminders through AlarmManager, and provides small
 * time, network and preference helpers. Every alarm targets ServiceReceiver with an action string
 * from the constants below, and that action decides which notification is shown. Methods:
 * startAlarm (repeating check), the next-day reminder, the two- and four-day offline reminders,
 * and seven daily event reminders. The event reminders are built from server time plus a season
 * that cycles 0 to 3. State is shared through preferences: logoutTime, serverName and per-action
 * season keys are written here and read by checkPush and ServiceReceiver. The time helpers switch
 * the process default zone to GMT+8.
 */
package com.zalrilin.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.zalrilin.util.AndroidHelpTool;
import com.zalrilin.util.GameInfoHelpTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ServiceCommon {
	/**
	 * ServiceReceiver.onReceive matches these exact strings. Each distinct action gives a distinct
	 * PendingIntent, so alarms with different actions do not replace one another.
	 */
	public static final String NEXT_DAY_PUSH = "11";
	public static final String TWO_DAY_OFFLINE_PUSH = "12";
	public static final String FOUR_DAY_OFFLINE_PUSH = "13";
	//以后7天的活动推送
	public final static String PUSH_ACTIVITY_1 = "14";
	public final static String PUSH_ACTIVITY_2 = "15";
	public final static String PUSH_ACTIVITY_3 = "16";
	public final static String PUSH_ACTIVITY_4 = "17";
	public final static String PUSH_ACTIVITY_5 = "18";
	public final static String PUSH_ACTIVITY_6 = "19";
	public final static String PUSH_ACTIVITY_7 = "20";

	/**
	 * This is the default wait for startAlarm, one hour (3,600,000 ms). Twice this value, two
	 * hours, is the longest wait startAlarm allows.
	 */
	private static long delayMillis = 1000 * 60 * 60;
	/**
	 * Twenty minutes (1,200,000 ms). startAlarm uses this for action 4 when no network is
	 * connected.
	 */
	private static long nonetMillis = 1000 * 20 * 60;

	/**
	 * This counter only feeds the log line. It is static, so it restarts at zero whenever the
	 * process restarts.
	 */
	private static long delayCount = 0;

	/**
	 * 开始定时
	 * @param context
	 * @param makesec   定时间隔毫秒
	 * @param errinc  广播动作编号
	 */
	public static void startAlarm(Context context, long makesec, int errinc) {
		// For action 4 with no connection, the offline wait replaces the caller's value before the
		// clamps below.
		if (errinc == 4) {
			if (!isNetworkAvailable(context)) {
				makesec = nonetMillis;
			}
		}
		// The clamps run in this order: a value of 0 or less becomes 1 hour, above 2 hours becomes
		// 2 hours, and at or below 2 s becomes 2 s. For example, 0 gives 3,600,000; 90,000 is
		// kept; 10,000,000 gives 7,200,000; 1,500 gives 2,000.
		if (makesec <= 0)
			makesec = delayMillis;
		if (makesec > delayMillis * 2)
			makesec = delayMillis * 2;
		if (makesec <= 2000)
			makesec = 2000;
		Intent serviceIntent = new Intent(context, ServiceReceiver.class);
		serviceIntent.setAction(errinc + "");
		// Request code 0 with flags 0 resolves to the same PendingIntent for the same action.
		// AlarmManager.set therefore replaces any pending alarm with this action rather than
		// adding another.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				serviceIntent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		delayCount++;
		Log.i("ALARM", ServiceCommon.CTime(ServiceCommon.Now(),
				"yyyy-MM-dd HH:mm:ss")
				+ ": 第" + delayCount + "次" + makesec / 1000 + "秒" + errinc
				+ "运行..." + context.toString());
		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, so changes to the wall
		// clock do not move the alarm.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
				+ makesec, sender);
	}
	
	
	/**
	 * 第二日的推送
	 * @param context
	 */
	public static void NextDayPush(Context context){
		// Tomorrow's calendar date comes from Common.CTime, and 09:00:00 is then appended to form
		// the target wall-clock time.
		String nextDate = Common.CTime((Common.Now() + 86400000L) / 1000L,
				"yyyy-MM-dd");
		// 第二日早上九点
		nextDate += " 09:00:00";
		// This formatter has no explicit zone, so it parses in the process default zone. That zone
		// is GMT+8 once getDate or getSimpleDateFormat in this class has run.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails, this fallback is kept, and the subtraction below still decides whether
		// an alarm is set.
		long nextMms = 60 * 60 * 1000;
		try {
			Date date = df.parse(nextDate);
			nextMms = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The wall-clock gap becomes a delay added to elapsedRealtime, so the alarm fires after
		// that delay even though its clock is boot-relative.
		nextMms = nextMms - Common.Now();
		// Nothing is scheduled when the target time is not in the future.
		if (nextMms > 0) {
			Intent serviceIntent = new Intent(context, ServiceReceiver.class);
			serviceIntent.setAction(NEXT_DAY_PUSH);
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					serviceIntent, 0);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Log.i("ALARM", "第二天推送：" + nextMms + "/CTIME="
					+ Common.CTime(nextMms / 1000, "yyyy-MM-dd HH:mm:ss"));
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
					.elapsedRealtime()
					+ nextMms, sender);
		}
	}
	
	
	/**
	 * 两天后的推送
	 */
	public static void twoDaysOfflinePush(){
		Log.i("ServiceCommon", "twoDaysOfflinePush()");
		// This uses the same 09:00 computation as NextDayPush, but two days ahead.
		String nextDate = Common.CTime((Common.Now() + 86400000L * 2) / 1000L,
				"yyyy-MM-dd");
		// 早上九点
		nextDate += " 09:00:00";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long nextMms = 60 * 60 * 1000;
		try {
			Date date = df.parse(nextDate);
			nextMms = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		nextMms = nextMms - Common.Now();
		if (nextMms > 0) {
			// The Context comes from AndroidHelpTool.getActivity() instead of a parameter.
			Context context = AndroidHelpTool.getActivity();
			Intent serviceIntent = new Intent(context, ServiceReceiver.class);
			serviceIntent.setAction(TWO_DAY_OFFLINE_PUSH);
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					serviceIntent, 0);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Log.i("ServiceCommon", "twoDaysOfflinePush()"+SystemClock
					.elapsedRealtime() +"____" + nextMms);
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
					.elapsedRealtime()
					+ nextMms, sender);
			//记录退出游戏时间
			SharedPreferences.Editor e = PreferenceManager.getInstance().edit();
			// logoutTime is stored only when the alarm was actually set. checkPush later measures
			// the time since it to decide which offline alarms to cancel.
			e.putLong("logoutTime", new Date().getTime());
			e.commit();
		}
	}
	
	/**
	 * 四天后推送
	 */
	public static void fourDaysOfflinePush(){
		Log.i("ServiceCommon", "fourDaysOfflinePush()");
		// The same 09:00 target as above, four days ahead.
		String nextDate = Common.CTime((Common.Now() + 86400000L * 4) / 1000L,
				"yyyy-MM-dd");
		// 早上九点
		nextDate += " 09:00:00";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long nextMms = 60 * 60 * 1000;
		try {
			Date date = df.parse(nextDate);
			nextMms = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		nextMms = nextMms - Common.Now();
		if (nextMms > 0) {
			Log.i("ServiceCommon", "fourDaysOfflinePush1()");
			Context context = AndroidHelpTool.getActivity();
			Intent serviceIntent = new Intent(context, ServiceReceiver.class);
			serviceIntent.setAction(FOUR_DAY_OFFLINE_PUSH);
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					serviceIntent, 0);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Log.i("ServiceCommon", "fourDaysOfflinePush()" + nextMms);
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
					.elapsedRealtime() + nextMms, sender);
			Log.i("ServiceCommon", "fourDaysOfflinePush2()");
			//记录退出游戏时间
			SharedPreferences.Editor e = PreferenceManager.getInstance().edit();
			// This overwrites any logoutTime saved by twoDaysOfflinePush, so whichever method runs
			// last sets the value.
			e.putLong("logoutTime", new Date().getTime());
			e.commit();
		}
	}
	
	
	
	/**
	 * 以后7天的活动推送
	 * 14,15,16,17,18,19,20
	 * @throws ParseException 
	 */
	public static void nextSevenDayPush() throws ParseException{
		SharedPreferences sp = PreferenceManager.getInstance();
		// PUSH_NOW holds server time in seconds, since it is multiplied by 1000 below. The default
		// applies when nothing has been stored.
		long currentServerTime = sp.getLong("PUSH_NOW", 1890662400L); //获取当前时间
		Log.i("ServiceCommon", "nextSevenDayPush()"+currentServerTime);
		
		// When the game entry has not succeeded, nothing is scheduled and no preference is
		// written.
		if(!Common.isEnterGameSuccess())
			return;
		
		//保存服务器名
		SharedPreferences.Editor e = PreferenceManager.getInstance().edit();
		// ServiceReceiver.pushActivity reads serverName to fill the notification text. This edit
		// and the season keys are saved only by the commit after the loop, so a ParseException
		// thrown inside the loop leaves all of them unsaved.
		e.putString("serverName", GameInfoHelpTool.getServerName());
		
		Context context = AndroidHelpTool.getActivity();
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		//当前季节
		int season = Common.getGameSeason();
		String[] pushIndex = {PUSH_ACTIVITY_1,PUSH_ACTIVITY_2,PUSH_ACTIVITY_3,
				PUSH_ACTIVITY_4,PUSH_ACTIVITY_5,PUSH_ACTIVITY_6,PUSH_ACTIVITY_7};
		// Day offsets and the future check are measured from server time, not the phone clock.
		long now = new Date(1000L * currentServerTime).getTime(); // 获取服务器当前时间
		for(int i=0;i<7;i++){
			//获取未来7号的时间
			long nowMms = now + 86400000*i;
			String nextDate = Common.getSimpleDateFormat("yyyy-MM-dd").format(new Date(nowMms));
			SimpleDateFormat df = Common.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long nextMms = 0;
			
			Intent serviceIntent = new Intent(context, ServiceReceiver.class);
			PendingIntent sender;
			//判断当前推送应该是什么推送
			switch (season) {
			//20:50:00
			case 0:
				// In season 0, either flag enables the 20:50 slot. The check on
				// PUSH_KINGCOMPETITION in the second branch appends the time only if the first
				// branch did not. With both flags false, nextMms stays 0 and no alarm is set.
				if (sp.getBoolean("PUSH_KINGCOMPETITION", true)) {
					nextDate += " 20:50:00";
					nextMms = df.parse(nextDate).getTime() - now;
				}
				if (sp.getBoolean("PUSH_MINEFIGHT", true)) {
					if (!sp.getBoolean("PUSH_KINGCOMPETITION", true)) nextDate += " 20:50:00";
					nextMms = df.parse(nextDate).getTime() - now;
				}
				break;
			//20:00:00
			case 1:
				// Season 1 uses 20:00 and season 3 uses 21:50. Season 2 and any other value match
				// no case, so that day gets no alarm.
				if (sp.getBoolean("PUSH_KINDOMFIGHT", true)) {
					nextDate += " 20:00:00";
					nextMms = df.parse(nextDate).getTime() - now;
				}
				break;
			//21:50:00
			case 3:
				if (sp.getBoolean("PUSH_ARENA", true)) {
					nextDate += " 21:50:00";
					nextMms = df.parse(nextDate).getTime() - now;
				}
				break;
			
			default: break;
			}
			// nextMms is the offset from server now. For example, at a server time of 20:00 in
			// season 3 on day 0, 21:50 gives 6,600,000 and is scheduled; a slot already past gives
			// a negative value and is skipped.
			if (nextMms > 0) {			
				// Keys "season14" to "season20" record which season's text pushActivity should
				// show for that action.
				e.putInt("season"+pushIndex[i], season);
				serviceIntent.setAction(pushIndex[i]);
				sender = PendingIntent.getBroadcast(context, 0,
						serviceIntent, 0);
				// RTC fires at an absolute time on the phone's own clock, not server time, and
				// does not wake the device.
				am.set(AlarmManager.RTC, df.parse(nextDate).getTime(), sender);
			}
			Log.e("nextSevenDayPush","pushTime:"+nextDate);
			Log.e("nextSevenDayPush",i+" 季节："+season+" nowMms:"+nowMms+" nextMms："+nextMms);
			// This wraps the season after 3 back to 0, keeping it in the range the switch handles.
			season++;
			if(season > 3){
				season = 0;
			}
		}
		// A single commit saves serverName together with every season key written in the loop.
		e.commit();
	}
	
	/**
	 * 开机启动时重置推送
	 * @param context
	 * @throws ParseException 
	 */
	public static void BootStartResetSevenDayPush(Context context) throws ParseException{
		// This rebuilds the seven event alarms from stored preferences, taking a Context parameter
		// instead of the current activity.
		SharedPreferences sp = PreferenceManager.getInstance(context);
		// With the default 99, day 0 matches no case. 100 then wraps to 0, so day 1 gets season 0
		// and later days cycle from there.
		int season = sp.getInt("PUSH_SEASON", 99);
		
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		String[] pushIndex = {PUSH_ACTIVITY_1,PUSH_ACTIVITY_2,PUSH_ACTIVITY_3,
				PUSH_ACTIVITY_4,PUSH_ACTIVITY_5,PUSH_ACTIVITY_6,PUSH_ACTIVITY_7};
		for(int i=0;i<7;i++){
			long currentServerTime = sp.getLong("PUSH_NOW", 1890662400L); //获取当前时间
			long phoneNow = System.currentTimeMillis(); // 获取手机当前时间
			// Unlike nextSevenDayPush, the future check below uses the phone clock (phoneNow), so
			// a slot already past on the phone is skipped.
			long nowMms =  1000L * currentServerTime + 86400000*i;
			String nextDate = Common.getSimpleDateFormat("yyyy-MM-dd").format(new Date(nowMms));
			Log.e("GANG","nextDate:"+nextDate);
			//所有日期到东八取
			SimpleDateFormat df = Common.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long nextMms = 0;
			Intent serviceIntent = new Intent(context, ServiceReceiver.class);
			PendingIntent sender;
			//判断当前推送应该是什么推送
			switch (season) {
			//20:50:00
			case 0:
				if (sp.getBoolean("PUSH_KINGCOMPETITION", true)) {
					nextDate += " 20:50:00";
					nextMms = df.parse(nextDate).getTime() - phoneNow;
				}
				if (sp.getBoolean("PUSH_MINEFIGHT", true)) {
					if (!sp.getBoolean("PUSH_KINGCOMPETITION", true)) nextDate += " 20:50:00";
					nextMms = df.parse(nextDate).getTime() - phoneNow;
				}
				break;
			case 1:
				if (sp.getBoolean("PUSH_KINDOMFIGHT", true)) {
					nextDate = nextDate + " 20:00:00";
					nextMms = df.parse(nextDate).getTime() - phoneNow;
				}
				break;
			case 3:
				if (sp.getBoolean("PUSH_ARENA", true)) {
					nextDate = nextDate + " 21:50:00";
					nextMms = df.parse(nextDate).getTime() - phoneNow;
				}
				break;

			default:
				break;
			}
			
			// No season keys are written here, so ServiceReceiver's text depends on keys saved
			// earlier by nextSevenDayPush.
			if (nextMms > 0) {
				serviceIntent.setAction(pushIndex[i]);
				sender = PendingIntent.getBroadcast(context, 0,
						serviceIntent, 0);
				am.set(AlarmManager.RTC, df.parse(nextDate).getTime(), sender);
				Log.e("GANG","Boot:pushTime:"+nextDate);
				Log.e("GANG","Boot:"+i+" 季节："+season+" nextMms："+nextMms);
			}
			season++;
			if(season > 3){
				season = 0;
			}
		}
	}
	
	
	/**
	 * 检查4,2天的push是否需要cancel
	 * @throws ParseException 
	 */
	public static void checkPush(Context context) throws ParseException{
		SharedPreferences sp = PreferenceManager.getInstance();
		// With no saved logoutTime the default is 0. l is then the whole epoch in ms, far beyond
		// four days, so neither offline alarm is cancelled.
		long logoutTime = sp.getLong("logoutTime", 0); //获取 logTime
		long l = new Date().getTime() - logoutTime;
		long twoDay = 86400000*2;
		long fourDay = 86400000*4;
		
		AlarmManager am = (AlarmManager) context
		.getSystemService(Context.ALARM_SERVICE);
		// Within four days of logout the four-day alarm is cancelled, and within two days the
		// two-day alarm as well. For example, 1 day (86,400,000) cancels both; 3 days cancels only
		// the four-day alarm.
		if (l < fourDay) {
			//四天 
			Intent intentTwoDay = new Intent(context, ServiceReceiver.class);
			intentTwoDay.setAction(FOUR_DAY_OFFLINE_PUSH);
			// cancel needs a PendingIntent equal to the scheduled one, meaning the same component
			// and action with request code 0. The variable names do not matter; the action set on
			// each intent does.
			PendingIntent fourDayPush = PendingIntent.getBroadcast(
					context, 0, intentTwoDay, 0);
			am.cancel(fourDayPush);
			
			if (l < twoDay) {
				Intent intentFourDay = new Intent(context, ServiceReceiver.class);
				intentFourDay.setAction(TWO_DAY_OFFLINE_PUSH);
				PendingIntent twoDayPush = PendingIntent.getBroadcast(context, 0,
						intentFourDay, 0);
				am.cancel(twoDayPush);
			}
		}
		int season = Common.getGameSeason();
		for(int i=0;i<7;i++){
			String[] pushIndex = {PUSH_ACTIVITY_1,PUSH_ACTIVITY_2,PUSH_ACTIVITY_3,
					PUSH_ACTIVITY_4,PUSH_ACTIVITY_5,PUSH_ACTIVITY_6,PUSH_ACTIVITY_7};
			//将season传过去
			Intent intent = new Intent(context, ServiceReceiver.class);
			// Extras are not part of PendingIntent matching, so each cancel hits the alarm for its
			// action whatever the season value. All seven event alarms are cancelled on every
			// call.
			intent.putExtra("season", season);
			intent.setAction(pushIndex[i]);
			PendingIntent push = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			am.cancel(push);
			season++;
			if(season > 3){
				season = 0;
			}
		}
	}

	/**
	 * 检查网络是否连接了
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// The method returns true at the first CONNECTED network. A null manager, a null list or
		// no connected entry gives false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Log.i("SERVICE", "getSystemService rend null");
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("SERVICE", info[i].getTypeName() + ":CONNECTED");
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 保留本地中服务器存储资料
	 * @param context
	 * @param name
	 * @param value
	 */
	public static void WriterServiceInfo(Context context, String name, String value) {
		// Mode 0 is MODE_PRIVATE. commit writes synchronously to the "serverinfo" file that
		// getServiceInfo reads.
		SharedPreferences mysp = context.getSharedPreferences("serverinfo", 0);
		SharedPreferences.Editor ed = mysp.edit();
		ed.putString(name, value);
		ed.commit();
	}

	/**
	 * 读取本地服务器存储资料
	 * @param context
	 * @param name
	 * @param null_str
	 * @return
	 */
	public static String getServiceInfo(Context context, String name, String null_str) {
		SharedPreferences mysp = context.getSharedPreferences("serverinfo", 0);
		// null_str is returned when the key is absent.
		String gzh = mysp.getString(name, null_str);
		return gzh;
	}

	/**
	 * Current epoch milliseconds, independent of time zone.
	 */
	public static long Now() {
		Date myNow = new Date();
		return myNow.getTime();
	}

	/**
	 * Despite the name, this returns the seconds field (0 to 59) of the current time in the
	 * default zone.
	 */
	public static long Minute() { // 得到当前秒
		Date myNow = new Date();
		return myNow.getSeconds();
	}

	/**
	 * nowTime is in milliseconds and is formatted in GMT+8. For example, CTime(0, "yyyy-MM-dd
	 * HH:mm:ss") gives "1970-01-01 08:00:00".
	 */
	public static String CTime(long nowTime, String Gesi) {
		Date myNow = getDate(nowTime);
		SimpleDateFormat zDay = getSimpleDateFormat(Gesi);
		String bkDay = zDay.format(myNow);
		return bkDay;
	}

	public static Date getDate(long timeMillis) {
		// This changes the default zone for the whole process, which affects every later formatter
		// created without an explicit zone. The Date itself carries no zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		return new Date(timeMillis);
	}

	public static SimpleDateFormat getSimpleDateFormat(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// The default is also set here, and then this formatter is pinned to it, so its output is
		// GMT+8 whatever the device zone is.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf;
	}

}
