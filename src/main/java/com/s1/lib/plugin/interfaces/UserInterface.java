package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 用户管理接口.
 *
 */
public interface UserInterface extends PluginInterface {

	/**
	 * 通用登陆类型.
	 */
	public static enum Type {
		/**
		 * The integer passed to each constant is discarded by the constructor, so only the
		 * constant's identity and ordinal carry meaning; reordering the constants changes
		 * ordinal() values.
		 */
		BACKGROUND_LOGIN_FROM_INIT(0), BACKGROUND_LOGIN(1), SWITCH_ACCOUNT(2);

		// 传入的状态值不被保存
		Type(int state) {
		}
	}

	/**
	 * 旧版扩展字段 - 最后登陆的用户 ID.
	 */
	public static final String EXTEND_KEY_LAST_LOGIN_USER_ID = "LAST_LOGIN_USER_ID";
	/**
	 * 旧版扩展字段 - 最后登陆的用户昵称.
	 */
	public static final String EXTEND_KEY_LAST_LOGIN_NICK_NAME = "LAST_LOGIN_NICK_NAME";

	/**
	 * 旧版扩展字段 - 用户UDID信息
	 */
	public static final String EXTEND_KEY_PLAYER_UDID = "PLAYER_UDID";

	/**
	 * 旧版扩展字段 - 开放平台信息
	 */
	public static final String EXTEND_KEY_OPEN_ID = "OPEN_ID";
	/**
	 * 旧版扩展字段 - 用户昵称
	 */
	public static final String EXTEND_KEY_NICK_NAME = "NICK_NAME";
	/**
	 * 旧版扩展字段 - 玩家在该游戏角色的id
	 */
	public static final String EXTEND_KEY_PLAYER_ID = "PID";
	/**
	 * 旧版扩展字段 - 玩家角色所在的区服id
	 */
	public static final String EXTEND_KEY_GRADE_ID = "GRADE_ID";
	/**
	 * 旧版扩展字段 - GAME ID
	 */
	public static final String EXTEND_KEY_GAME_ID = "GID";

	/**
	 * 旧版扩展字段 - 玩家绑定的手机，如果有的话
	 */
	public static final String EXTEND_KEY_PLAYER_PHONE = "PLAYER_PHONE_NUMBER";

	/**
	 * 旧版扩展字段 - 玩家绑定的手机是否已经激活
	 */
	public static final String EXTEND_KEY_PLAYER_PHONE_ACTIVATE = "PLAYER_PHONE_ACTIVATE";

	/**
	 * 旧版扩展字段 - 玩家的头像的URL
	 */
	public static final String EXTEND_KEY_PLAYER_AVATAR_URL = "PLAYER_AVATAR_URL";

	/**
	 * 旧版扩展字段 - 用户所在渠道的包名组
	 */
	public static final String EXTEND_KEY_PLAYER_PAYMENT_GROUP = "PLAYER_PAYMENT_GROUP";

	/**
	 * 核心扩展字段：用于获取旧版用户信息.
	 *
	 * @param key
	 *            参考 {@link #EXTEND_KEY_PLAYER_ID} {@link #EXTEND_KEY_NICK_NAME} {@link #EXTEND_KEY_OPEN_ID}.
	 */
	public Object getExtendValue(String key);

	/**
	 * 获取插件配置信息.
	 *
	 * @param key
	 *            配置键.
	 * @return 配置值.
	 */
	public String getConfig(String key);

	/**
	 * 设置‘防沉迷’回调接口.
	 *
	 * @param preventInfatuateListener 防沉迷回调.
	 */
	public void setPreventInfatuateListener(PluginResultHandler preventInfatuateListener);

	/**
	 * 登陆.
	 *
	 * @param activity     ...
	 * @param setTelephone ...
	 * @param type         登陆类型.
	 * @param listener     ...
	 */
	public void login(Activity activity, String setTelephone, Type type,
	                  PluginResultHandler listener);

	/**
	 * 登出游戏帐号时调用.
	 *
	 * @param activity ...
	 * @param listener ...
	 */
	public void logout(Activity activity, PluginResultHandler listener);

	/**
	 * 后台登陆.
	 *
	 * @param listener ...
	 */
	public void backgroundLogin(PluginResultHandler listener);

	/**
	 * 修改用户名.
	 *
	 * @param newName  新用户名.
	 * @param listener ...
	 */
	public void requestModifyName(String newName, PluginResultHandler listener);

	/**
	 * 账号切换时，弹出账号登陆框
	 *
	 * @param loginListener
	 *            切换并登录成功后返回用户信息
	 */
	public void showLoginView(Activity activity, String setTelephone, PluginResultHandler loginListener);

	/**
	 * 切换帐号
	 *
	 * @param activity ...
	 * @param phoneNum ...
	 * @param listener ...
	 */
	public void switchAccount(Activity activity, String phoneNum, PluginResultHandler listener);

	/**
	 * 游客登陆.
	 *
	 * @param activity ...
	 * @param username ...
	 * @param listener ...
	 */
	public void guestLogin(Activity activity, String username, PluginResultHandler listener);

	/**
	 * 获取用户信息.
	 *
	 * @return 用户信息.
	 */
	public PluginResult getSkynetUser();

	/**
	 * 账号登出.
	 *
	 * @param listener ...
	 */
	public void ledouAccountLogout(PluginResultHandler listener);

	/**
	 * 展示游客账号保存界面.
	 *
	 * @param listener ...
	 */
	public void ShowGuestSaveIMGView(PluginResultHandler listener);

	/**
	 * 查询用户状态.
	 *
	 * @param listener ...
	 */
	public void getUserStatus(PluginResultHandler listener);

	/**
	 * 手动提交游戏时长.
	 */
	public void commitGameTime();

	/**
	 * 上报当前时间的游戏数据.
	 *
	 * @param actid
	 *            上报的数据.
	 */
	public void traceCurrentTimeGameData(HashMap<String, String> actid);

	/**
	 * 下载云存储数据.
	 *
	 * @param fileName  ...
	 * @param listener  ...
	 */
	public void downloadGameDocument(String fileName, PluginResultHandler listener);

	/**
	 * 上传存储数据.
	 *
	 * @param fileName  ...
	 * @param data      ...
	 * @param listener  ...
	 */
	public void storeGameDocument(String fileName, byte[] data, PluginResultHandler listener);

	/**
	 * 更新Achievement.
	 *
	 * @param percent        ...
	 * @param achievementKey ...
	 * @param overRide       ...
	 */
	public void updateAchievement(float percent, String achievementKey, boolean overRide);

	/**
	 * 上报score.
	 *
	 * @param score          ...
	 * @param leaderboardKey ...
	 * @param overRide       ...
	 */
	public void reportScore(float score, String leaderboardKey, boolean overRide);

	/**
	 * 查询score.
	 *
	 * @param leaderboardKey ...
	 * @param playerID       ...
	 * @param handler        ...
	 */
	public void getCurrentPlayerScore(String leaderboardKey, String playerID, PluginResultHandler handler);

	/**
	 * 展示绑定手机号面板.
	 *
	 * @param activity      ...
	 * @param resultHandler ...
	 */
	public void showBindPhone(Activity activity, PluginResultHandler resultHandler);

	/**
	 * 账户信息查询.
	 *
	 * @param gameId        ...
	 * @param userType      ...
	 * @param userId        ...
	 * @param loginListener 返回账户信息
	 */
	public void getAccountInfo(String gameId, String userType, String userId, PluginResultHandler loginListener);

	/**
	 * 跳转到论坛页面.
	 */
	public void showForumPage(Activity a);

	/**
	 * 进入协会间
	 */
	public void showGuildView(Activity a);

	/**
	 * 进入游戏设置界面.
	 */
	public void showSettingsPage();

	/**
	 * 绑定、解绑、查询三方绑定信息.
	 */
	public void thirdpartyBind(Activity activity, PluginResultHandler listener);

	/**
	 * Takes the current and new password as plain strings; the outcome arrives through the handler
	 * rather than a return value.
	 */
	public void modifyPwd(String oldPwd, String newPwd, PluginResultHandler handler);

	/**
	 * 展示个人信息.
	 */
	public void showUserCenterView(Activity a, PluginResultHandler handler);

	/**
	 * 获取当前用户的信息.
	 *
	 * @return 当前用户信息.
	 */
	public PluginResult getCurrentPlayer();

	/**
	 * 是否为游客. 可以用来判断是否绑定帐号.
	 *
	 * @return 是否为游客
	 */
	public boolean isGuest();

	/**
	 * 是否已经登录.
	 *
	 * @return 是否已经登录
	 */
	public boolean isAuthorized();

	/**
	 * Reports the anti-addiction minor status asynchronously through the listener; the listener
	 * set by setPreventInfatuateListener is a separate channel.
	 */
	public void queryMinor(PluginResultHandler listener);

	/**
	 * 游客登陆版是否有付费点，异步方式返回.
	 *
	 */
	public void isGuestPay(ResponseCallback listener);

	/**
	 * 游客登陆版是否有付费点.
	 *
	 */
	public boolean isGuestPay();

	/**
	 * 查询是否认证账户.
	 */
	public void isAuthentication(PluginResultHandler listener);

	/**
	 * 展示账户认证.
	 *
	 * @param name     ...
	 * @param id       ...
	 * @param listener ...
	 */
	public void showAuthentication(String name, String id,
								   PluginResultHandler listener);

	/** @see {@link #showAuthenticationView(Activity, PluginResultHandler)} */
	public void showAuthenticationView(PluginResultHandler handler);

	/**
	 * 展示账户认证界面.
	 * @param activity
	 * @param handler
	 */
	void showAuthenticationView(Activity activity, PluginResultHandler handler);


	/** 用户登录回调接口 */
	public interface LoginListener extends ProguardMethod {
		/**
		 * 紧接在 API 请求成功而非 Activity 回调结束之后
		 *
		 * @param result
		 *            非 this
		 */
		void onComplete(Object result);

		/**
		 * 紧接在 API 请求出错而非 Activity 回调结束之后
		 *
		 * @param code
		 *            错误代码值。
		 * @param message
		 *            错误信息
		 */
		void onError(int code, String message);

		/**
		 * 用户放弃 Activity
		 */
		void onCancel();
	}
}
