/*
 * Gives every ActivityInterface method it overrides a do-nothing default, so a Plugin subclass
 * overrides only what it supports. Its void methods never call the handler or callback passed in,
 * and its queries return false or null. It does not implement the asynchronous
 * getActivityInfo(PluginResultHandler) from ActivityInterface, so a concrete subclass must supply
 * it.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public abstract class ActivityAbstract extends Plugin implements ActivityInterface {
	@Override
	public boolean isExistActivity() {
		// Reports that no activity exists unless a subclass overrides it.
		return false;
	}

	@Override
	public void showRegistInfoView(Activity activity,
                                   PluginResultHandler handler) {

	}

	@Override
	public void showRankView(Activity activity,
                             PluginResultHandler handler) {

	}

	@Override
	public String getActivityInfo() {
		// Returns null, so callers of this default must cope with having no info string.
		return null;
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void register(String name, String phone,
                         PluginResultHandler cb) {

	}

	@Override
	public void reportActivityScore(float score, String identifier, boolean silent) {

	}

	@Override
	public void getActivityList(int showType, PluginResultHandler prh){

	}

	@Override
	public void getActivityRewards(String activityId, PluginResultHandler prh){

	}

	/**
	 * Neither showActivityView overload calls any ActivityCallback method, so a caller waiting for
	 * onExit or onFail never hears back.
	 */
	@Override
	public void showActivityView(Activity activity, int activityId, Map<String,Map<String,Object>> gameCurrencyInfos, ActivityCallback cb){

	}

	@Override
	public void getActivityList(Map<String, String> extras, PluginResultHandler cb) {

	}

	@Override
	public void reportGameData(String reportType, Map<String, String> data, PluginResultHandler cb) {

	}

	@Override
	public void getActivityListV2(int showType, PluginResultHandler prh) {

	}

	@Override
	public void showActivityView(Activity activity, int activityId, int wishTicketNumber, ActivityCallback cb) {

	}

	@Override
	protected void onInitialize(Context appContext) {

	}

	@Override
	public void getActivityNotice(int showType, Map<String, Object> extras, PluginResultHandler prh) {
		
	}

}
