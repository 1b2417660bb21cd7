package com.zalrilin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalrilin.fytx.WelcomeView;
import com.zalrilin.util.AndroidHelpTool;
import com.zalrilin.util.GameInfoHelpTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The local push: the alarms that the game's exit (AndroidHelpTool.gameExit's confirm) and the
 * device's start (BootCompleted) set, and the notifications ServiceReceiver shows when they go off.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the first scheduled alarm whose saved intent has this action, or null when there is
	 * none; goOff then fails on it.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	private Notification goOff(String action, int id) throws Exception {
		// Fires the alarm's PendingIntent, then idles the main looper so the receiver runs before
		// the notification is read by id.
		alarm(action).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void theOfflineAlarmsOfTheGameExitShowTheirNotifications() throws Exception {
		// what the Lua side tells the Java side while the game runs
		AndroidHelpTool.setActivity(Robolectric.buildActivity(WelcomeView.class).setup().get());
		GameInfoHelpTool.setServerName("五区");
		ServiceCommon.twoDaysOfflinePush();
		ServiceCommon.fourDaysOfflinePush();

		// The two-day alarm's notification is expected under id 1 and the four-day one under id 2.
		Notification two = goOff(ServiceCommon.TWO_DAY_OFFLINE_PUSH, 1);
		assertEquals("风云天下OL", two.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("主公已经2天没有上线了，快回来领取奖励吧！", String.valueOf(two.extras.getCharSequence(Notification.EXTRA_TEXT)));
		Notification four = goOff(ServiceCommon.FOUR_DAY_OFFLINE_PUSH, 2);
		assertEquals("主公已经4天没有上线了，快回来领取奖励吧！", String.valueOf(four.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void afterTheDeviceStartsTheSeasonAlarmsComeBackFromTheServerTime() throws Exception {
		GameInfoHelpTool.setGameSeason(0);
		// Server time is given in whole seconds since the epoch, cut to an int.
		GameInfoHelpTool.setCurrentServerTime((int) (System.currentTimeMillis() / 1000L));
		new BootCompleted().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertNotNull("the check alarm", alarm("1"));
		// tomorrow is the kingdom fight's season (1): its alarm at 20:00 Beijing time
		ShadowAlarmManager.ScheduledAlarm tomorrow = alarm(ServiceCommon.PUSH_ACTIVITY_2);
		assertNotNull("tomorrow's season alarm", tomorrow);
		assertEquals("20:00", Common.getSimpleDateFormat("HH:mm").format(new java.util.Date(tomorrow.getTriggerAtMs())));
	}
}
