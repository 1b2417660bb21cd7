/*
 * Connects the game's UnionInterface calls to the Skynet SDK for login, recharge, user center and
 * exit. The constructor keeps the Activity in a static field and initializes the SDK. openLogin
 * registers loginListener, whose success callback hands role data from UnionCommon to Skynet and
 * then calls UnionCommon.loginGame with the ids the SDK returned.
 */
package com.zalrilin.fytx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;

import java.util.Map;

public class ZALRILINInterface implements UnionInterface {
	private static final String TAG = "7725";
	protected String open_id, game_id, session_id;
	private static Activity context;
	private final String appKey = "YOUR_APP_KEY";
	private final String appSecret = "YOUR_APP_SECRET";
	protected boolean isLoginListeneronSuccess;
	
	/**
	 * The cast throws ClassCastException unless an Activity is passed, and because the field is
	 * static a later instance replaces the context for all instances.
	 */
	public ZALRILINInterface(Context context) {
		ZALRILINInterface.context = (Activity) context;
		UnionCommon.doSomethingbeforeExit = true;
		// initListener and loginListener are field initializers, which run before this constructor
		// body, so they are already set when init_SDK uses them.
		init_SDK();
	}

	@Override
	public void initSDK() {
		UnionCommon.init(false, false, true);
	}

	@Override
	public void openLogin() {
		// The listener is set before the view is shown so the login result reaches it.
		Skynet.setLoginListener(loginListener);
		Skynet.showLoginView(context, "test-login");
		Log.e(TAG, "openLogin");
	}

	@Override
	public void closeLogin() {

	}

	@Override
	public void cardRecharge(int id, byte type, int amount) {

	}

	@Override
	public void cardRecharge(int id, byte type, int amount, String cardId,
			String cardPs, String linkId) {

	}

	@Override
	public void GameExit() {
		// Lets the SDK shut down first; System.exit(0) then ends the whole process, so nothing
		// after this call runs.
		Skynet.exit(context);
		System.exit(0);
	}

	@Override
	public void updateLevel(short level) {

	}

	@Override
	public void updateNickName(String nickName, int type) {

	}

	@Override
	public String getNickName() {
		return null;
	}

	@Override
	public void openRecharge(String extraInfo) {
		// Throws NumberFormatException if extraInfo is not an integer.
		int money = Integer.parseInt(extraInfo);
		if (money < 10) {
			Toast.makeText(context, "至少充值10金币", Toast.LENGTH_LONG).show();
			return;
		}
		// The server id is passed as both arguments, and the amount is divided by 10 with integer
		// division: 25 gives 2.
		Skynet.showChargePage("" + UnionCommon.serverId, ""
				+ UnionCommon.serverId,
				money / 10, "金币", new Skynet.ChargeCallback() {
					@Override
					public void onOrderCreated(String money, String cpOrder,
							String sdkOrder) {
						Log.e(TAG, "onOrderCreated:" + sdkOrder);
					}

					@Override
					public void onChargePageFinished() {
						Log.e(TAG, "onChargePageFinished");
					}
				});
	}

	@Override
	public void ServerLogin(int serverId) {

	}

	@Override
	public String conveyText(String str) {
		return null;
	}

	@Override
	public void receiveMsg(String msg) {

	}

	@Override
	public void openUserCenter() {
		Skynet.showUserCenter(context);
	}

	@Override
	public void openWindows(int res) {

	}

	@Override
	public void takeHeartbeat(int HeartbeatTimes, String GameSign) {

	}

	@Override
	public void failLogin(int status, String reason) {

	}

	@Override
	public void rechargeReceive(boolean isSucceed, String orderID) {

	}

	@Override
	public void reqLogin(String account, String password) {

	}

	@Override
	public void reqRegist(String account, String password) {
	}

	private void init_SDK() {
		// Set before initialize so the init result is delivered to initListener.
		Skynet.setInitListener(initListener);
		SkynetSettings skynetSettings = new SkynetSettings(appKey, appSecret);
		Map<String, Object> paramsLogin = skynetSettings.getParams();
		// Entries are put into the map from getParams before the settings are handed to
		// initialize.
		paramsLogin.put("QQ_APP_ID", "YOUR_QQ_APP_ID");
		paramsLogin.put("isActivation", "false");
		Skynet.initialize(context, skynetSettings);
		Skynet.setCharegeOnce(true);
	}

	/**
	 * Only logs the init outcome; nothing in this class waits on it.
	 */
	private Skynet.InitListener initListener = new Skynet.InitListener() {
		@Override
		public void onError(String logs) {
			Log.e(TAG, "初始化失败");
		}

		@Override
		public void onSuccess() {
			Log.e(TAG, "初始化成功");
		}
	};

	private Skynet.LoginListener loginListener = new Skynet.LoginListener() {

		@Override
		public void onUserLoggedIn(Bundle bundle) {
			Log.e(TAG, "onUserLoggedIn()");
			// These are locals, so the protected fields of the same names stay unchanged.
			String open_id = bundle.getString("open_id");
			String game_id = bundle.getString("game_id");
			String session_id = bundle.getString("session_id");
			String extraInfo = bundle.getString("extra_info");
			String open_id1 = bundle.getString("open_id");
			String game_id1 = bundle.getString("game_id");
			String session_id1 = bundle.getString("session_id");
			String code = bundle.getString("code");
			String is_adult = bundle.getString("is_adult");
			String msg = bundle.getString("msg");
			Log.e(TAG, "onUserLoggedIn(Bundle)," + "open_id=" + open_id1 + ";"
					+ "game_id=" + game_id1 + ";" + "session_id=" + session_id1
					+ ";extraInfo=" + extraInfo + ";code=" + code
					+ ";is_adult=" + is_adult + ";msg" + msg);
			int login_code = bundle.getInt("login_code");
			if (Skynet.isNeedChangeAccountButton()) {
			}
			if (Skynet.isNeedEnterGameCenterButton()) {
			}
			// Numeric UnionCommon values become strings by concatenation, with kindomId sent as
			// partyName; the bundle is set before loginGame is called.
			Bundle extras = new Bundle();
			// 游戏角色名称
			extras.putString("roleName", UnionCommon.playerName);
			// 游戏角色等级
			extras.putString("roleLevel", ""
					+ UnionCommon.playerLeverl);
			// 游戏角色ID
			extras.putString("roleId", "" + UnionCommon.playerId);
			// 大区ID
			extras.putString("serverId", "" + UnionCommon.serverId);
			// 游戏所在大区名称
			extras.putString("serverName", UnionCommon.serverName);
			// 用户剩余金币数
			extras.putString("balance", "" + UnionCommon.gold);
			// 游戏vip等级
			extras.putString("vipLevel", "" + UnionCommon.VipLeverl);
			// 游戏帮派名称
			extras.putString("partyName", "" + UnionCommon.kindomId);
			Skynet.setExtraBundle(extras);
			UnionCommon.loginGame(open_id, session_id, game_id);
			Log.e(TAG, "loginGame");
		}

		// Only logs codes 1, 3 and 5; any other status is ignored.
		@Override
		public void onCallBack(int statusCode) {
			/**
			 * statusCode 1 为用戶取消登陸 3 用戶切換賬號 5 用戶登入失敗
			 * */
			if (statusCode == 1) {
				Log.e(TAG, "login code:" + statusCode + "   用户取消登陆");
			} else if (statusCode == 3) {
				Log.e(TAG, "login code:" + statusCode + "   用户注销");
			} else if (statusCode == 5) {
				Log.e(TAG, "login code:" + statusCode + "   用户登入失败");
			}
		}

	};
}
