/*
 * Both lifecycle hooks, onInitialize and onAppInit, are empty, so neither call does any work here,
 * and OperatingPlugin inherits them unchanged.
 */
package com.dornero.android.activitiesbox;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.leisure.interfaces.OnAppInitListener;

public class OperatingImpl extends Plugin implements OnAppInitListener {

    @Override
    protected void onInitialize(Context applicationContext) {

    }

    @Override
    public void onAppInit(Activity activity) {

    }

}
