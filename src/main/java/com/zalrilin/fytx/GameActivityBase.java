package com.zalrilin.fytx;

import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The engine's activity as the Java side knows it: the running one is kept in instance, so the
 * Lua entry points (UnionCommon, NativeInterFace, MyJavaHelper) reach its UI and GL threads.
 */
public class GameActivityBase extends Cocos2dxActivity {
	public static GameActivityBase instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only after super.onCreate, so getContext returns null before that; the most recently
		// created activity replaces any earlier one.
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}
}
