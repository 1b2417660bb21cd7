package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 提供新浪相关的接口
 *
 */
public interface SinaInterface {
	/**
	 * 分享微博：普通的文字
	 */
	public static final int SHARETYPE_TEXT = 0;

	/**
	 * 分享微博：带图片的文字
	 */
	public static final int SHARETYPE_IMAGE = 1;

	/**
	 * 分享微博：带连接和图片的文字
	 */
	public static final int SHARETYPE_WEBPAGE = 2;

	/**
	 * 是否使用默认模块.
	 */
	public String KEY_IS_USE_DEFAULTMODLE = "isUserDefaultModule";
	/**
	 * 分享类型，值请参考 {@link #SHARETYPE_TEXT},{@link #SHARETYPE_IMAGE},
	 * {@link #SHARETYPE_WEBPAGE}.
	 */
	public String KEY_SHARE_TYPE = "share_type";
	/**
	 * 微博中包含的图片.
	 */
	public String KEY_SHARE_IMAGE = "share_image";
	/**
	 * 微博的文字内容.
	 */
	public String KEY_SHARE_TEXT = "share_text";
	/**
	 * 带连接微博中，连接的标题文字.
	 */
	public String KEY_WEBPAGE_TITLE = "webpage_title";
	/**
	 * 带连接微博中，连接的本身的地址.
	 */
	public String KEY_WEBPAGE_ACTION_URL = "webpage_action_url";
	/**
	 * 带连接微博中，连接的文字描述.
	 */
	public String KEY_WEBPAGE_DESCRIPTION = "webpage_description";

	/**
	 * 发送信息到新浪平台.
	 *
	 * @param newDataMap 分享数据，键参考 SinaInterface.KEY_SHARE_TEXT 等
	 */
	public void sendSinaMessage(HashMap<String, Object> newDataMap,
								PluginResultHandler ar);

	/**
	 * 返回微博是否安装.
	 *
	 * @param c Context
	 * @return boolean
	 */
	public boolean isWeiboAppInstall(Context c);

	/**
	 * 使用服务器代理的微博分享
	 *
	 * @param activity    ...
	 * @param shareTyp    分享类型
	 * @param commentText 分享文字
	 * @param imageData   分享图片
	 * @param keys        参数 key 列表
	 * @param values      参数 value列表
	 */
	public void shareToSinaByServer(Activity activity, int shareTyp,
									String commentText, byte[] imageData, String[] keys,
									String[] values, PluginResultHandler listener);

}
