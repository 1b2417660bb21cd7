package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.util.Map;

/**
 * 活动业务需要的基本接口对象.
 *
 */
public interface ActivityInterface extends PluginInterface {

	/**
	 * 是否存在活动.
	 */
	@Deprecated
	public boolean isExistActivity();

	/**
	 * 展示用户注册信息界面.
	 * @param activity
	 * @param registListener
	 */
	public void showRegistInfoView(Activity activity,
								   PluginResultHandler registListener);

	/**
	 * 展示排行榜界面.
	 * @param activity
	 * @param rankBillListener
	 */
	public void showRankView(Activity activity,
							 PluginResultHandler rankBillListener);

	/**
	 * 活动界面回调接口.
	 */
	public interface ActivityCallback extends ProguardMethod {
		/**
		 * 活动领取的时候，玩家充值接口.
		 * @param amount	充值的金额
		 */
		public void onPay(String amount);

		/**
		 * 活动领取的时候，活动所涉及的奖品内容.
		 * @param awards	奖品内容.
		 */
		public void onAwards(String awards);

		/**
		 * 活动界面退出的时候，调用本接口，通知主游戏
		 */
		public void onExit();

		/**
		 * 活动处理失败.
		 * @param msg	失败信息.
		 */
		public void onFail(String msg);

	}

	/**
	 * 展示活动界面.
	 * 本方法是一个异步方法，请在活动的回调接口中处理后续的的业务逻辑.<br>
	 * @param actId 	活动ID
	 * @param gameCurrencyInfos		游戏货币信息.
	 * @param state	活动回调接口.
	 */
	public void showActivityView(Activity activity, int actId,Map<String,Map<String,Object>> gameCurrencyInfos, ActivityCallback state);

	/**
	 * 准备当前用户会话统计信息.
	 */
	@Deprecated
	public String getActivityInfo();

	/**
	 * 异步获取当前用户会话统计信息.
	 * @param handler
	 */
	public void getActivityInfo(PluginResultHandler handler);


	/**
	 * 用户发生的登陆的时候，调用此接口
	 */
	public void onUserLogin();
	/**
	 * 广告营销服务器登录注册.
	 * 查询方式遗弃，请不要使用.
	 */
	@Deprecated
	public void register(String telephone,String strCheckCode,PluginResultHandler listener);


	/**
	 * 活动的定制分数.
	 * @param score	分数
	 * @param actKey 需要报告分数的key
	 * @param isEnd	是否为最终值
	 */
	public void reportActivityScore(float score,String actKey,boolean isEnd);

	/**
	 * 获取最新活动列表
	 *
	 * @param showType 展示类型
	 * @param handler  结果回调
	 */
	void getActivityList(int showType, PluginResultHandler handler);

	/**
	 *
	 * 获取每日领取的礼物
	 *
	 * @param action 领取标识
	 * @param handler 结果回调
	 */
	void getActivityRewards(String action, PluginResultHandler handler);

	/**
	 * 展示活动界面重载2
	 * @param actId	活动ID
	 * @param needExit	附加参数
	 * @param state
	 */
	void showActivityView(Activity activity, int actId, int needExit, ActivityCallback state);

	/**
	 *  获取更大范围活动列表
	 */
	void getActivityListV2(int showType, PluginResultHandler listener);

	/**
	 *  扩展接口
	 */
	void getActivityList(Map<String, String> params, PluginResultHandler listener);

	/**
	 *  上报游戏数据
	 */
	void reportGameData(String actid, Map<String, String> param, PluginResultHandler listener);

	/**
	 * 获取公告
	 */
	void getActivityNotice(int showType, Map<String, Object> params, PluginResultHandler listener);
}
