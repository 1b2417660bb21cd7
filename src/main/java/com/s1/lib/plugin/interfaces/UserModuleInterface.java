package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 用户模块. Module：用户的简单账号体系的登陆的接口.
 *
 */
public interface UserModuleInterface {

	/**
	 * 展示登陆界面.
	 *
	 * @param activity      ...
	 * @param setTelephone  ...
	 * @param loginListener ...
	 */
	public void showLoginView(Activity activity, String setTelephone,
                              PluginResultHandler loginListener);

	/**
	 * 获取登陆方式.
	 */
	public int getLoginType();

	/**
	 * 获取双边关系.
	 *
	 * @return 双边列表信息.
	 */
	public String getBilateralUrl();

	/**
	 * 获取好友列表.
	 * 
	 * @return 好友列表信息.
	 */
	public String getFriendsUrl();

	/**
	 * 获取粉丝列表.
	 * 
	 * @return 粉丝列表信息.
	 */
	public String getFollowersUrl();

}
