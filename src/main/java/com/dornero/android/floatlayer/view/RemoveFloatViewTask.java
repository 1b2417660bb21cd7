/*
 * Runnable that looks up the floating view by the manager's shared id in the activity's decor
 * view, removes it and clears the visible flag; if no such view is attached it does nothing, so
 * running it twice is harmless.
 */
package com.dornero.android.floatlayer.view;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

final class RemoveFloatViewTask implements Runnable {
	final FloatLayerManager layer;
	final Activity activity;

	RemoveFloatViewTask(FloatLayerManager model, Activity activity) {
		layer = model;
		this.activity = activity;
	}

	@Override
	public final void run() {
		ViewGroup viewgroup = (ViewGroup) activity.getWindow().getDecorView();
		FloatLayerView floatlayerview = (FloatLayerView) viewgroup.findViewById(layer.viewId);
		if (floatlayerview != null) {
			Log.i("float", "关闭浮层");
			layer.visible = false;
			viewgroup.removeView(floatlayerview);
		}
	}
}
