package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * 用户管理接口.
 *
 */
public interface UserNewInterface extends PluginInterface {

	/**
	 * 通用登陆类型.
	 */
	public static enum Type {
		/**
		 * As in UserInterface.Type, the constructor argument is dropped, so this enum and
		 * UserInterface.Type share names but are distinct types and cannot be passed for one
		 * another.
		 */
		BACKGROUND_LOGIN_FROM_INIT(0), BACKGROUND_LOGIN(1), SWITCH_ACCOUNT(2);

		// 传入的状态值不被保存
		Type(int state) {
		}
	}

	/**
	 * 防沉迷状态查询，异步返回数据
	 * @param handler
	 */
	public void queryMinor(PluginResultHandler handler);

	/**
	 * 是否已经认证
	 * @param handler
	 */
	public void isAuthentication(PluginResultHandler handler);

	/**
	 * 展示认证提示界面
	 * @param name
	 * @param id
	 * @param handler
	 */
	public void showAuthentication(String name, String id,
			PluginResultHandler handler);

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
	 * 获取插件配置信息.
	 *
	 * @param key
	 *            配置键.
	 * @return 配置值.
	 */
	public String getConfig(String key);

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
	 */
	public void guestLogin(Activity activity, String username, PluginResultHandler listener);


	/**
	 * 展示个人信息.
	 */
	public void showUserCenterView(Activity a, PluginResultHandler handler);

	/**
	 * 展示登陆界面.
	 *
	 * @param setTelephone ...
	 * @param loginListener      ...
	 */
	public void showLoginView(Activity activity, String setTelephone,
			PluginResultHandler loginListener);

	/**
	 * 是否有游客付费.
	 *
	 */
	public boolean isGuestPay();

	/**
	 * 是否为游客. 可以用来判断是否绑定帐号.
	 *
	 * @return 是否为游客
	 */
	public boolean isGuest();

	/**
	 * 展示游客账号保存界面.
	 *
	 * @param listener ...
	 */
	public void ShowGuestSaveIMGView(PluginResultHandler listener);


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
