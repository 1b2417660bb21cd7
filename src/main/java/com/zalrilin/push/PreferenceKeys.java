package com.zalrilin.push;

/***********************************************************
 * 描述：存储本地SharedPreferences的key键
 */

public class PreferenceKeys {
	
	/**上次推送时间*/
	public static final String PUSH_LAST_TIME="push_last_time";	
}
