/*
 * Handles message code 1 by replacing any floating view on the activity's decor view with a fresh
 * FloatLayerView; the message's obj must be a HashMap holding the Activity under the key activity.
 * It records the current orientation and sets the visible flag on the shared FloatLayerManager,
 * and any other message code is ignored.
 */
package com.dornero.android.floatlayer.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;

final class FloatLayerHandler extends Handler {
	final FloatLayerManager layer;

	FloatLayerHandler(FloatLayerManager model, Looper looper) {
		super(looper);
		layer = model;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Log.i("float", "handler");
			HashMap hashmap = (HashMap) message.obj;
			Activity activity = (Activity) hashmap.get("activity");

			layer.lastOrientation = activity.getResources().getConfiguration().orientation;
			// When this handler runs on the main looper, runOnUiThread executes the removal at
			// once, so the old view with the same id is gone before the new one is added.
			activity.runOnUiThread(new RemoveFloatViewTask(layer, activity));

			FloatLayerView floatlayerview = new FloatLayerView(activity, layer.config);

			// The shared id is what RemoveFloatViewTask uses to find and remove this view later.
			floatlayerview.setId(layer.viewId);
			floatlayerview.setOnCloseListener(new CloseListener(layer, activity));
			((ViewGroup) activity.getWindow().getDecorView())
					.addView(floatlayerview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			Log.i("float", "addView");
			floatlayerview.bringToFront();
			floatlayerview.postInvalidate();
			layer.visible = true;
			break;
		default:
			break;
		}
	}
}
