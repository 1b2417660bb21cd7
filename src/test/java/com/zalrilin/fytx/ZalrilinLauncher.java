package com.zalrilin.fytx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelmebex.sanguo.Launcher;
import com.privebex.android.payment.frame.ui.PriveBexActivity;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the Cocos2d-x client as the device would: the SDK's backend stand-in (for the app key
 * ZALRILINInterface passes), the setting that points the SDK at it, WelcomeView, and after its 2 s
 * the fytx2 it opens. The Lua side's calls are made as the engine makes them (UnionCommon's
 * statics): initSDK, then with -Daccount=NAME -Dpassword=PW openLogin (the account held by the
 * stand-in, typed into the SDK's login view), -Drecharge=GOLD zalrilinRecharge, -Dusercenter
 * openUserCenter, -Dexit ExitGame. It prints the calls that reached Lua, the window and the dialogs,
 * and saves the screen to target/zalrilin.png. Run with: mvn -B test -Dtest=ZalrilinLauncher
 * (add -Dvideo=NAME: after initSDK, Lua's VideoView.playVideo of the file NAME in the engine's
 * writable folder, pathType 1, callback 3; the device's decoder holds it as a video of 3 s).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {EngineVideoView.class, DeviceVideoSurface.class})
public class ZalrilinLauncher {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Uses the same key and secret as ZalrilinClientTest, the ones the app passes to
		// Skynet.initialize.
		final SkynetBackend backend = new SkynetBackend(ZalrilinClientTest.APP_KEY, ZalrilinClientTest.APP_SECRET).start();
		try {
			SkynetBackendSetting.apply(app, backend.getUrl());
			System.out.println("SDK backend: " + backend.getUrl());
			String account = System.getProperty("account");
			// An absent password becomes the empty string, so register and logIn never get null.
			String password = System.getProperty("password", "");
			if (account != null) {
				System.out.println("SDK backend account " + account + ": " + Launcher.register(backend, account, password));
			}

			ActivityController<WelcomeView> welcome = Robolectric.buildActivity(WelcomeView.class).setup();
			// 2500 ms passes WelcomeView's 2 s delay, so it has started fytx2 and next is set.
			Launcher.idle(2500);
			Intent next = shadowOf(welcome.get()).getNextStartedActivity();
			System.out.println("WelcomeView opened: " + next.getComponent().getClassName());
			// Built from WelcomeView's own intent, so fytx2 gets whatever that intent carries.
			final ActivityController<fytx2> game = Robolectric.buildActivity(fytx2.class, next);
			// The game is created inside applyAround, as in ZalrilinClientTest.startGame.
			SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
				@Override
				public void run() {
					game.create();
				}
			});
			game.start().resume().visible();
			Launcher.idle(3000);
			UnionCommon.initSDK(1);
			Launcher.idle(500);
			String video = System.getProperty("video");
			if (video != null) {
				String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + video;
				// Duration 3000 ms and preparation delay 0: to the player, the file is a 3 s
				// video.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
				System.out.println("playVideo: " + path + ", Lua callback 3, pathType 1");
				VideoView.playVideo(path, 3, 1);
				Launcher.idle(500);
				System.out.println("== window during the video");
				Launcher.print(game.get().getWindow().getDecorView(), "  ");
				// 500 ms already idled plus these 3000 ms passes the 3000 ms end, so the line
				// below shows whether the player was taken off.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
				System.out.println("video over: " + (VideoView.getInstance().videoPlayer.getParent() == null ? "player and skip button removed" : "still shown"));
			}

			if (account != null) {
				UnionCommon.openLogin(2);
				Launcher.idle(5000);
				Launcher.logIn(account, password);
				Launcher.idle(5000);
			}
			String recharge = System.getProperty("recharge");
			if (recharge != null) {
				System.out.println("zalrilinRecharge: " + recharge);
				UnionCommon.zalrilinRecharge(recharge);
				Launcher.idle(3000);
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName()));
				// Only the payment activity is run further; any other started activity is just
				// printed.
				if (started != null && PriveBexActivity.class.getName().equals(started.getComponent().getClassName())) {
					Robolectric.buildActivity(PriveBexActivity.class, started).setup();
					Launcher.idle(5000);
				}
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (System.getProperty("usercenter") != null) {
				System.out.println("openUserCenter");
				UnionCommon.openUserCenter(true);
				Launcher.idle(3000);
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (started == null) {
					System.out.println("no user centre started");
				} else {
					// The user centre's class is taken from the intent, so whichever activity the
					// SDK starts is built and set up.
					Activity centre = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
					System.out.println("== window of " + centre.getClass().getName() + (centre.isFinishing() ? " (finished)" : ""));
					Launcher.print(centre.getWindow().getDecorView(), "  ");
				}
			}
			if (System.getProperty("exit") != null) {
				// the host's part: the process's end that GameExit asks for is reported, not done
				System.setSecurityManager(new SecurityManager() {
					@Override
					public void checkPermission(Permission perm) {
					}

					@Override
					public void checkExit(int status) {
						throw new SecurityException("System.exit(" + status + ")");
					}
				});
				try {
					System.out.println("ExitGame");
					UnionCommon.ExitGame();
				} catch (SecurityException e) {
					System.out.println("the game asked for " + e.getMessage());
				} finally {
					// Removed in finally so that later exits, such as the test runner's own, are
					// not blocked.
					System.setSecurityManager(null);
				}
			}

			System.out.println("== calls into Lua");
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
				System.out.println("  " + item.msg);
			}
			Activity activity = game.get();
			System.out.println("== window of " + activity.getClass().getName());
			Launcher.print(activity.getWindow().getDecorView(), "  ");
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing()) {
					System.out.println("== dialog " + dialog.getClass().getName());
					Launcher.print(dialog.getWindow().getDecorView(), "  ");
				}
			}
			Launcher.save(activity.getWindow().getDecorView(), ShadowDialog.getShownDialogs(), new File("target/zalrilin.png"));
		} finally {
			// Stopped in finally so the backend is shut down even when a step above throws.
			backend.stop();
		}
	}
}
