/*
 * Registers a Plugin subclass whose initialize hook is empty, so loading it does nothing with the
 * Context.
 */
package com.dornero.userui;

import android.content.Context;

import com.s1.lib.plugin.Plugin;

public class UserUiPlugin extends Plugin {

	@Override
	protected void onInitialize(Context context) {
	}
}
