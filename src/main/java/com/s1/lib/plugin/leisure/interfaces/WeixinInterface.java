package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信 ("weixin") 插件的接口.
 */
public interface WeixinInterface {

	/** 微信分享 */
	public void sendWeixinMessage(PluginResultHandler h);

	/**
	 * The overloads differ in how the share is described: a data map, a share type with extras, or
	 * a share type with a template type and extras.
	 */
	public void sendWeixinMessage(HashMap<String, Object> data, PluginResultHandler h);

	public void sendWeixinMessage(int shareType, Map<String, Object> extras, PluginResultHandler h);

	public void sendWeixinMessage(int shareType, String templateType, Map<String, Object> extras,
			PluginResultHandler h);

	/** 微信红包分享 */
	public void sendWXRedPackageMessage(int shareType, int redBagNum, PluginResultHandler h);

	public void getWeixinShareCount(PluginResultHandler h);

	public boolean isWXAppInstalled();

	public boolean isWeixinTimelineSupported();

	/** 微信登录 */
	public void login(Activity activity, String extraInfo, PluginResultHandler h);

	public void loginWithLocalRecord(PluginResultHandler h);

	public void getWXUserInfo(PluginResultHandler h);

	public void getWeixinLoginAccessToken(PluginResultHandler h);
}
