package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.List;
import java.util.Map;

/**
 * 活动业务接口(V3).
 */
public interface ActivityV3Interface extends PluginInterface {

	/**
	 * 展示活动界面.
	 *
	 * @param activity  ...
	 * @param actId     ...
	 * @param extend     ...
	 * @param callback  ...
	 * @param showType  展示类型
	 */
	void showActivityView(Activity activity, int actId, Map<String, Object> extend, ActivityH5Callback callback, int showType);

	/**
	 * 展示活动界面.
	 * @param activity  ...
	 * @param actId     ...
	 * @param needExit  ...
	 * @param callback  ...
	 */
	void showActivityView(Activity activity, int actId, int needExit, ActivityV3Callback callback);
	/**
	 * Overload without needExit or extend data; which defaults it applies is left to the
	 * implementation.
	 */
	void showActivityView(Activity activity, int actId, ActivityV3Callback callback);

	/**
	 * 展示活动界面.
	 * @param activity  ...
	 * @param actId     ...
	 * @param extend     ...
	 * @param callback  ...
	 */
	void showActivityViewV2(Activity activity, int actId, Map<String, Object> extend, ActivityH5Callback callback);

	/**
	 *  扩展接口
	 *
	 * @param from           来源
	 * @param extend_info    扩展信息
	 */
	void getActiveInfo(String from, Map<String, Object> extend_info, PluginResultHandler listener);

	/**
	 *  扩展接口
	 *
	 * @param params    扩展参数
	 */
	void getActivityExtraInfo(int actId, Map<String, Object> params, PluginResultHandler handler);

	/**
	 *  获取活动列表
	 */
	void getActivityList(Map<String, String> params, PluginResultHandler listener);

	/**
	 *  扩展接口
	 *
	 * @param params    扩展参数
	 */
	void getGiftBagPushConfig(Map<String, Object> params, PluginResultHandler listener);

	/**
	 *  扩展接口
	 */
	void getUserInfo(int show_type, Map<String, Object> params, PluginResultHandler listener);

	/**
	 *  扩展接口
	 */
	void postUserInfo(Activity activity, int type, Map<String, Object> data, PluginResultHandler listener);

	/**
	 *  扩展接口
	 */
	void postUserInfo(int type, Map<String, Object> data, PluginResultHandler listener);

	/**
	 *  扩展接口
	 */
	void postUserInfoV2(int type, Map<String, Object> data, PluginResultHandler listener);

	/**
	 * 查询游戏数据
	 */
	void queryUserGameData(List<String> keys, PluginResultHandler listener);

	/**
	 * 上报
	 */
	void reportUserGameData(String actid, Map<String, String> param, PluginResultHandler listener);

	/**
	 * 活动界面回调接口.
	 */
	public interface ActivityH5Callback extends ProguardMethod {
		/**
		 * 活动领取的时候，玩家充值接口.
		 */
		public void onPayMoney(String result);

		/**
		 * 活动领取的时候，活动所涉及的奖品内容.
		 */
		public void onPutAwards(String result);

		/**
		 * 活动界面退出的时候，调用本接口，通知主游戏
		 */
		public void returnToGame(String result, int back_type);

		/**
		 * 活动处理失败.
		 */
		public void onFailed(String result, int errorCode, String msg);
	}

	/**
	 * 活动原生界面回调接口.
	 */
	public interface ActivityV3Callback extends ProguardMethod{
		/**
		 * 活动领取的时候，玩家充值接口.
		 */
		public void onPayMoney(String result);

		/**
		 * 活动领取的时候，活动所涉及的奖品内容.
		 */
		public void onPutAwards(String result);

		/**
		 * 活动处理失败.
         */
		public void onFailed(int code, String msg);

		/**
		 * 活动界面退出的时候，调用本接口，通知主游戏.
		 */
		public void onExit();
	}
}
