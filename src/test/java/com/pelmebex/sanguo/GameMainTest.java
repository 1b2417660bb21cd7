package com.pelmebex.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.server.GameServer;
import com.pelmebex.sanguo.view.union.UnionCommon;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameMainTest {

	private static class Receiver implements IBindable {
		Thread thread;
		JSONArray data;
		ServerInfo serverAtReply;

		public boolean isBindValid() {
			return true;
		}

		/**
		 * BindManager routes message 10001 here.
		 */
		@BindToMessage(10001)
		public void onLogin(Message msg) {
			thread = Thread.currentThread();
			data = (JSONArray) msg.obj;
			// This is read inside the handler, so a value here shows the connected server was set
			// before the reply was handled.
			serverAtReply = ServerInfo.connectedServerInfo;
		}
	}

	@Test
	public void serverReplyReachesBoundHandlerOnMainThreadAfterTheModel() throws Exception {
		// Id 3 is the id the test expects back as the connected server.
		GameServer server = new GameServer(3);
		server.start();
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString(ClientConfig.GAME_SERVER_URL, server.getUrl()).commit();
		// Cleared first so that a value left by another test cannot pass the connected-server
		// check.
		ServerInfo.connectedServerInfo = null;
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		Receiver receiver = new Receiver();
		BindManager bindManager = new BindManager(receiver);
		bindManager.bindIBindableToMessage(receiver);
		try {
			// the login channel's openLogin closes the start's waiting panel; the game's login shows it till the reply
			GameMain.getInstance().getGameStage().hideWaitingPanel();
			UnionCommon.loginGame("open-9", "session-9", "game-9");
			assertTrue(GameMain.getInstance().getGameStage().isWaiting());
			// The reply is posted to the main looper, which runs only when idled. So this polls
			// for up to 10 s, sleeping 10 ms and idling each round.
			long end = System.currentTimeMillis() + 10000;
			while (receiver.data == null && System.currentTimeMillis() < end) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}

			// The handler must have run on the main thread, not on the thread that read the reply.
			assertSame(Looper.getMainLooper().getThread(), receiver.thread);
			assertEquals(0, receiver.data.getInt(0));
			assertEquals(300001, receiver.data.getJSONObject(1).getJSONObject("playerInfo").getInt("playerId"));
			assertNotNull(receiver.serverAtReply);
			assertEquals(3, receiver.serverAtReply.getId());
			assertFalse(GameMain.getInstance().getGameStage().isWaiting());
		} finally {
			// The static is reset last so that later tests start with no connected server.
			bindManager.unbindAll();
			controller.destroy();
			server.stop();
			ServerInfo.connectedServerInfo = null;
		}
	}
}
