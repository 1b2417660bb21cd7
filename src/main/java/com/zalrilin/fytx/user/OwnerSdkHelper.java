/*
 * Holds process-wide static state for the role-switch feature: init records the Activity and login
 * type, then fetches a per-channel JSON file whose openZalrilin value decides whether the switch
 * screen may open. The fetch is asynchronous, so isShowChangeUser and showChangeUser see the
 * default false until the response arrives. record saves role details through DBImpl using the
 * Activity stored by init, so init must run first.
 */
package com.zalrilin.fytx.user;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.ProxySelector;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerSdkHelper {

	private static String TAG="ownersdk";
	/**
	 * 是否要显示切换用户页面，默认为不显示
	 */
	private static Boolean isShowChangeUser = false;
	private static Boolean  ShowOper = false;
	private static String checkIsShowChangeUserUrl = "";
	
	private static DBInterface db = new DBImpl();
	public static Activity context ;
	public static String login_type = "";
	
	public OwnerSdkHelper ()
	{
		
	}
	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param channel
	 * @param login_types
	 */
	public static void init(Activity activity, String channel , String login_types) {
		context = activity;
		// For channel "abc" this requests the file abc.json under the static channel directory.
		checkIsShowChangeUserUrl = "http://server.game.example/static/channel/" + channel + ".json";
		login_type = login_types;
		checkChangeUserStatus();
	}

	/**
	 * 获取切换用户页面状态
	 */
	public static void checkChangeUserStatus() {
		AsyncHttpClient client = newHttpClient();
		client.get(checkIsShowChangeUserUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
		         Log.e("owner",content);
				try {
					JSONObject jObject = new JSONObject(content);
					// A missing or non-integer openZalrilin throws JSONException, which is caught
					// below and leaves the flag at its previous value; any integer other than 1
					// turns the screen off.
					int i = jObject.getInt("openZalrilin");
					if (i == 1) {
		                //开启显示切换用户页面
						isShowChangeUser = true;
					} else {
						//默认不显示
						isShowChangeUser =false;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// On failure only a log line is written and the flag keeps its previous value.
				Log.e("owner--->失败", ""+content);
			}
		});
	}

	/**
	 * An HTTP client whose routes follow the device's proxy setting (http.proxyHost /
	 * http.proxyPort), as the platform's own DefaultHttpClient does.
	 */
	static AsyncHttpClient newHttpClient() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The cast relies on the library's underlying client being a DefaultHttpClient; the route
		// planner then asks the default ProxySelector for each request's route.
		DefaultHttpClient http = (DefaultHttpClient) client.getHttpClient();
		http.setRoutePlanner(new ProxySelectorRoutePlanner(http.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		return client;
	}

	/**
	 * 切换用户状态，调起页面
	 */
	public static void showChangeUser() {
		// Does nothing until the channel check has returned 1; the screen is launched from the
		// Activity stored by init.
		if(isShowChangeUser){
			//进入切换页面
			Intent intent = new Intent(context, SelectRolesActivity.class);
			context.startActivity(intent);
		}
		
	}
	/**
	 * 显示切换帐号按钮
	 */
	public static boolean isShowChangeUser() {
		return isShowChangeUser;
	}
	public static boolean isShowOper() {
		return ShowOper;
	}
	
	/**
	 * 记录各角色帐号信息到数据库
	 * 
	 */
	public static void record(String openId,String userType,String serverId,
			String userName,String userId,String level,String loginType,String Custom) {
		UserInfo userInfo = new UserInfo();
		userInfo.setOpenId(openId);
		userInfo.setUserType(userType);
		userInfo.setServerId(serverId);
		userInfo.setUserName(userName);
		userInfo.setUserId(userId);
		userInfo.setLevel(level);
		userInfo.setLoginType(loginType);
		userInfo.setCustom(Custom);
		db.upDateUserInfo(context, userInfo);
	}

}
