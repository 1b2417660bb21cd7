/*
 * Plugin singleton created once under a static lock; the constructor ignores its context argument
 * and onInitialize does nothing.
 */
package com.dornero.android.impl;

import android.content.Context;

import com.s1.lib.plugin.Plugin;

public class UtilitiesPlugin extends Plugin {
	
	private static UtilitiesPlugin instance;
	private static Object lock = new Object();

	protected UtilitiesPlugin(Context context) {
		
	}
	
	public static UtilitiesPlugin getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner one, under the lock,
        // stops two threads from both constructing it.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UtilitiesPlugin(context);
                }
            }
        }
        return instance;
    }

	@Override
	protected void onInitialize(Context applicationContext) {
		
	}

	
}
