package com.zalrilin.fytx;

import android.os.Bundle;

import com.zalrilin.util.AndroidHelpTool;

/**
 * The game's main activity, opened by WelcomeView: hosts the engine and binds this channel's
 * UnionInterface (the Skynet SDK) for the Lua side.
 */
public class fytx2 extends GameActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already set GameActivityBase.instance, so the helpers below and the
		// interface all get this same activity.
		NativeInterFace.s_instance = this;
		MyJavaHelper.s_instance = this;
		AndroidHelpTool.setActivity(this);
		UnionCommon.setUnionInterface(new ZALRILINInterface(this));
	}
}
