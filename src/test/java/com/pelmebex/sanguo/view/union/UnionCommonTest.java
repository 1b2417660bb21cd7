package com.pelmebex.sanguo.view.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.pelmebex.sanguo.BaseActivity;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs a real GameServer on a local URL and drives login through a BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionCommonTest {

	/** 渠道：像 SKYInterface 一样，openLogin 关闭启动时的等待面板；记下登录失败。 */
	private static class Union implements UnionInterface {
		/**
		 * MIN_VALUE marks "never called", so a later status of 1 proves that failLogin ran.
		 */
		int failStatus = Integer.MIN_VALUE;
		String failPrompt;

		/**
		 * Without hiding the waiting panel here, idleUntilNotWaiting would wait on the panel shown
		 * at start-up instead of the login reply.
		 */
		public void openLogin() {
			GameMain.getInstance().getGameStage().hideWaitingPanel();
		}

		public void failLogin(int status, String prompt) {
			failStatus = status;
			failPrompt = prompt;
		}

		public void reqLogin(String account, String password) {}
		public void reqRegist(String account, String password) {}
		public void ServerLogin(int serverId) {}
		public void closeLogin() {}
		public String conveyText(String str) { return null; }
		public void openWindows(int opentType) {}
		public void openRecharge(String extraInfo) {}
		public void cardRecharge(int id, byte type, int amount) {}
		public void cardRecharge(int id, byte type, int amount, String cardNumber, String cardPwd, String linkId) {}
		public void openUserCenter(Button btnAccount) {}
		public void updateLevel(short level) {}
		public void GameExit() {}
		public void takeHeartbeat(int state, String Result) {}
		public void updateNickName(String nickName, int type) {}
		public String getNickName() { return null; }
		public void rechargeReceive(boolean result, String message) {}
		public void receiveMsg(Message msg) {}
	}

	private GameServer server;
	private ActivityController<BaseActivity> controller;
	private Union union;

	@Before
	public void setUp() throws Exception {
		server = new GameServer(7);
		server.start();
		// The server URL must be stored before the activity is built, so the client connects to
		// this test server.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString(ClientConfig.GAME_SERVER_URL, server.getUrl()).commit();
		// connectedServerInfo is static, so it is cleared before and after each test; otherwise
		// one test's login would leak into the next.
		ServerInfo.connectedServerInfo = null;
		union = new Union();
		// The fake channel is installed before the activity starts, so start-up calls reach it.
		UnionLoginViewCreator.setInstance(union);
		controller = Robolectric.buildActivity(BaseActivity.class).setup();
	}

	@After
	public void tearDown() {
		controller.destroy();
		server.stop();
		// Removing the static channel keeps later tests from calling into this one's fake.
		UnionLoginViewCreator.setInstance(null);
		ServerInfo.connectedServerInfo = null;
	}

	/** 等网络线程的回复到主线程并处理完。 */
	private void idleUntilNotWaiting() throws InterruptedException {
		// Caps the wait at 10 seconds, so a lost reply ends the loop instead of hanging the test.
		long end = System.currentTimeMillis() + 10000;
		while (GameMain.getInstance().getGameStage().isWaiting() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// Replies from the network thread are posted to the main looper and run only when it
			// is idled.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void refusedLoginGoesBackToTheUnionLogin() throws Exception {
		UnionCommon.loginGame("open-1", "", "game-1");
		idleUntilNotWaiting();

		// A refused login must leave no connected server and no open connection.
		assertNull(ServerInfo.connectedServerInfo);
		assertFalse(GameMain.getInstance().isConnected());
		// The server's refusal is passed to the channel unchanged: status 1 with its prompt.
		assertEquals(1, union.failStatus);
		assertEquals("登录验证失败", union.failPrompt);
	}
}
