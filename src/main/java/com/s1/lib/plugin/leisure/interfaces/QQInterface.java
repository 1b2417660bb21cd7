package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 腾讯QQ相关的接口.
 *
 */
public interface QQInterface {

	/**
	 * 分享QQ:标题字段
	 */
	public static final String KEY_TITLE = "title";	
	/**
	 * 分享QQ:内容字段
	 */
	public static final String KEY_SUMMARY = "summary";	
	/**
	 * 分享QQ:跳转地址
	 */
	public static final String KEY_TARGETURL = "targetUrl";	
	/**
	 * 分享QQ:图片字段
	 */
	public static final String KEY_IMGURL = "imgUrl";
	/**
	 * 分享QQ:图片的本地路径
	 */
	public static final String KEY_IMAGE_LACAL_PATH = "iamgeLocalPath";
	/**
	 * 分享QQ:游戏内部当前账号的唯一标志
	 */
	public static final String KEY_GAME_PLAER_ID = "game_player_id";
	/**
	 * 分享QQ:分享的类型，请使用{@link #SHARE_TYPE_DEFAULT}或者{@link #SHARE_TYPE_IMAGE}
	 */
	public static final String KEY_MSG_TYPE = "msg_type";
	/**
	 * 分享QQ:接收的位置
	 * 
	 */
	public static final String KEY_SHARE_TO = "share_to";
	/**
	 * 分享QQ:图标的图片
	 */
	public static final String KEY_IMAGE = "image";
	/**
	 * 分享QQ:模板标识
	 */
	public static final String KEY_TEMPLET_IDENTIFIER = "templetIdentifier";
	/**
	 * 分享QQ:游戏的APPname
	 */
	public static final String KEY_APPNAME = "appName";

	/**
	 * 分享QQ:显示类型-文本
	 */
	public static final int SHARE_TYPE_DEFAULT = 1;
	/**
	 * 分享QQ:显示类型-图片，
	 */
	public static final int SHARE_TYPE_IMAGE = 5;
	/**
	 * 分享QQ:显示类型-模板
	 */
	public static final int SHARE_TYPE_TEMPLET = 6;	

	/**
	 * 跳转到QQ登陆的登陆窗口界面上.
	 *
	 * @param extraVars
	 *            额外的参数可以为null
	 * @param loginListener
	 *            登陆回调，如果是成功，则返回登陆后用户信息
	 */
	public void login(Activity a,String extraVars,
					  PluginResultHandler loginListener);

	/**
	 * 获取QQ用户信息.
	 *
	 * @param loginListener
	 *            回调，成功后，返回用户信息
	 */
	public void getQQUserInfo(PluginResultHandler loginListener);

	/**
	 * 获取绑定帐号的token.
	 *
	 *
	 * @param additionalInfo
	 *            额外的信息
	 * @param loginListener
	 *            回调，成功后，返回token
	 */
	public void getSnsToken(Activity a,String additionalInfo,
							PluginResultHandler loginListener);

	/**
	 * 返回QQ应用是否安装.
	 *
	 * @param c Context
	 * @return boolean
	 */
	public boolean isQQAppInstall(Context c);

	/**
	 * 获取上一次登陆成功的QQ用户，并进行登录.
	 *
	 * @param loginListener
	 *            ...
	 */
	public void loginWithLocalRecord(PluginResultHandler loginListener);

	/**
	 * 分享信息到QQ平台.
	 *
	 * @param newDataMap
	 *            分享数据
	 */
	public void sendQQShareMessage(Activity activity,
								   HashMap<String, Object> newDataMap);

	/**
	 * 分享信息到QQ平台, 带结果回调.
	 *
	 * @param newDataMap
	 *            分享数据
	 * @param sendQQShareMessageActivityListerner
	 *            分享结果回调
	 */
	public void sendQQShareMessage(Activity a,
								   HashMap<String, Object> newDataMap,
								   PluginResultHandler sendQQShareMessageActivityListerner);

}
