package com.pelmebex.sanguo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.server.GameServer;
import com.pelmebex.sanguo.view.union.UnionCommon;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's stage logged in to the game server stand-in, as after the SDK's login: the game's own
 * login (UnionCommon.loginGame with the session the SDK hands over), then a screen's layout set as
 * the stage's main window, as the game's openers do.
 */
public class LoggedInStage {

	/**
	 * Checked before each 20 ms step of runUntil, so it should be cheap and have no side effects.
	 */
	public interface Condition {
		boolean holds();
	}

	private final GameServer server;
	private final ActivityController<BaseActivity> controller;

	public LoggedInStage(String openId) throws Exception {
		server = new GameServer(Launcher.SERVER_ID);
		server.start();
		// commit writes synchronously, so the URL is stored before the activity built at setup
		// below can read it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(ClientConfig.GAME_SERVER_URL, server.getUrl()).commit();
		// A value left by an earlier test in this JVM would satisfy the wait below at once, so it
		// starts from null.
		ServerInfo.connectedServerInfo = null;
		controller = Robolectric.buildActivity(BaseActivity.class).setup();
		// the login channel's openLogin closes the start's waiting panel, then the SDK's login hands over
		GameMain.getInstance().getGameStage().hideWaitingPanel();
		UnionCommon.loginGame(openId, "session-" + openId, "game-1");
		runUntil(new Condition() {
			@Override
			public boolean holds() {
				return ServerInfo.connectedServerInfo != null;
			}
		});
		// runUntil returns quietly after 10 s, so a login that never arrives fails here.
		assertNotNull("the game did not log in", ServerInfo.connectedServerInfo);
	}

	/** Inflates the layout into the stage's main window and lets its first requests be answered. */
	@SuppressWarnings("unchecked")
	public <T extends View> T open(int layoutId) throws Exception {
		View view = GameMain.getInstance().getActivity().getLayoutInflater().inflate(layoutId, null);
		GameMain.getInstance().getGameStage().setMainWindow(view, false);
		// Wall-clock idling, so the requests the screen sends on opening can reach the server and
		// be answered.
		idle(500);
		return (T) view;
	}

	/** Runs the main looper with the wall clock until the condition holds (at most 10 s). */
	public static void runUntil(Condition condition) throws Exception {
		// idleFor only runs what is due on the main looper's clock, while the server answers on
		// its own threads in real time. Each step therefore advances the looper by 20 ms and also
		// sleeps 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	public static void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** The dialog on top (MsgDialog and the like). */
	public static Dialog dialog() {
		// Null when no dialog has been shown, so press expects one.
		return ShadowDialog.getLatestDialog();
	}

	/** Presses the button of that text in the dialog on top. */
	public static void press(String text) {
		Button button = find(dialog().getWindow().getDecorView(), text);
		assertNotNull("no button " + text, button);
		button.performClick();
	}

	private static Button find(View view, String text) {
		// Only visible buttons match, and the first match in depth-first order wins.
		if (view instanceof Button && view.getVisibility() == View.VISIBLE
				&& text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Cleared so the next stage's login wait starts from null.
	 */
	public void close() {
		controller.destroy();
		server.stop();
		ServerInfo.connectedServerInfo = null;
	}
}
