package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.server.GameServer;
import com.prilevel.snipersdk.server.PushServer;
import com.prilevel.snipersdk.service.NotificationService;
import com.prilevel.snipersdk.service.PushService;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.PreferenceStore;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SDK's push ("push" plug-in, Sniper push SDK) from the game's start: the plug-in starts the
 * push service, which joins the push server stand-in; a push becomes a notification, acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
public class SanGuoPushTest {

	/** The next service the app started of that class (the device would create and start it). */
	private static Intent started(Class<? extends Service> service) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The result is held in an array so the anonymous condition can write it.
		final Intent[] found = new Intent[1];
		SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
			@Override
			public boolean holds() {
				Intent i;
				// getNextStartedService removes each intent from the queue, so intents of other
				// classes read here are gone for later calls.
				while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
					if (service.getName().equals(i.getComponent().getClassName())) {
						found[0] = i;
					}
				}
				return found[0] != null;
			}
		}, 20000);
		assertNotNull("not started: " + service.getName(), found[0]);
		return found[0];
	}

	@Test
	public void theStartJoinsThePushServerAndAPushBecomesANotification() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SkynetBackend backend = new SkynetBackend(Launcher.APP_KEY, Launcher.APP_SECRET).start();
		GameServer gameServer = new GameServer(Launcher.SERVER_ID);
		gameServer.start();
		final PushServer pushServer = new PushServer().startListening();
		ActivityController<SanGuoActivity> controller = Robolectric.buildActivity(SanGuoActivity.class);
		// This is the same controller, held in a final local for the Runnable.
		final ActivityController<SanGuoActivity> built = controller;
		try {
			// a build published on a channel (pushes go to the channels an app joined with)
			PreferenceStore.getInstance(app).put("channel_id", "1001");
			SkynetBackendSetting.apply(app, backend.getUrl());
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
			// the SDK's push address, set after its config is read at start, before the plug-in uses it
			SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
				@Override
				public void run() {
					built.create();
					SkynetConfig.DGC_AD_PUSH_URL = pushServer.getUrl();
				}
			});
			controller.start().resume().visible();

			// the push plug-in registered the game and started the push service, which joins
			Robolectric.buildService(PushService.class, started(PushService.class)).create().startCommand(0, 1);
			// await(false, …) is the wait on joins and await(true, …) the wait on
			// acknowledgements, each for the given count and milliseconds.
			pushServer.await(false, 1, 20000);
			// (with the apps that earlier starts in this process registered without a channel)
			String[] joined = null;
			for (String[] j : pushServer.joined()) {
				// Index 1 of a join holds the app key and index 3 the channel. If several joins
				// are on 1001, the last one wins.
				if ("1001".equals(j[3])) {
					joined = j;
				}
			}
			assertNotNull("not joined on channel 1001", joined);
			assertEquals(Launcher.APP_KEY, joined[1]);

			String pushId = pushServer.push(Launcher.APP_KEY, joined[3], "活动开启", "今晚八点群英会", "page=1");
			// the message reaches the app's receiver, which has the notification service show it
			Robolectric.buildService(NotificationService.class, started(NotificationService.class)).create().startCommand(0, 2);
			SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
				@Override
				public boolean holds() {
					return !shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
							.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty();
				}
			}, 10000);
			Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
					.getAllNotifications().get(0);
			// The push's body becomes the notification text. The title argument is not checked.
			assertEquals("今晚八点群英会", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			pushServer.await(true, 1, 10000);
			// The first acknowledgement is the arrival: "Arrive", the push id and the channel.
			assertEquals("Arrive " + pushId + " " + joined[3], pushServer.acks().get(0));

			// a tap: the click goes to the push server
			n.contentIntent.send();
			SanGuoLoginTest.runUntil(new SanGuoLoginTest.Condition() {
				@Override
				public boolean holds() {
					// Two acks are expected: the arrival, then the click after the tap.
					return pushServer.acks().size() >= 2;
				}
			}, 10000);
			assertTrue(pushServer.acks().toString(), pushServer.acks().contains("Click " + pushId + " " + joined[3]));
		} finally {
			// channel_id is put back so later starts in this process do not join on channel 1001.
			PreferenceStore.getInstance(app).put("channel_id", "");
			controller.pause().stop().destroy();
			pushServer.stop();
			gameServer.stop();
			backend.stop();
		}
	}
}
