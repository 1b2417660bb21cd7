/*
 * Mirrors the Android Activity lifecycle callbacks from onCreate to onDestroy, plus onNewIntent
 * and onActivityResult, so one listener can follow a host Activity.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*******************************************************************************
 * 生命周期回调
 *
 */
public interface OnLifeCycleListener {

	public void onCreate(Activity a,Bundle c);

	/**
	 * 本方法在游戏切入后台时执行
	 */
	public void onPause(Activity a);

	public void onResume(Activity a);


	public void onStart(Activity a);
	public void onStop(Activity a);
	public void onRestart(Activity a);
	public void onSaveInstanceState(Activity a,Bundle b);
	
	public void onDestroy(Activity a);

	public void onNewIntent(Intent intent);
	
	/**
	 * Carries no Activity, so the listener must match requestCode itself.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

}
